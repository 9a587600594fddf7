/* Stand-in for the native ad templates that go with the Google Mobile Ads SDK (no registry here serves them; see README). */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/** A plain view. */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Empty here; the real view fills its fields from the ad.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
