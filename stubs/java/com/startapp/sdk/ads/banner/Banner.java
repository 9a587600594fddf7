/* Stand-in for the StartApp SDK, which no registry here serves: no ad network exists on this machine (see README). */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.startapp.sdk.adsbase.StartAppSDK;

/** A plain view that loads itself: it answers later on the main looper, to the listener set by then. */
public class Banner extends FrameLayout {
    private BannerListener listener;

    public Banner(Context context) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // Fills whenever StartAppSDK.init was given a non-empty app id, with no request;
            // onImpression and onClick are never called.
            if (StartAppSDK.fills()) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
