/* Stand-in for the MoPub SDK: an ad service whose ad network no longer exists (see README). */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain view. loadAd answers later, to the listener set by then: loaded when the ad unit id is non-empty. */
public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView mopubView);

        void onBannerFailed(MoPubView mopubView, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView mopubView);

        void onBannerExpanded(MoPubView mopubView);

        void onBannerCollapsed(MoPubView mopubView);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignored here: no refresh ever happens.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId != null && !adUnitId.isEmpty()) {
                // Loaded is reported, but no ad content is added to the view.
                listener.onBannerLoaded(this);
            } else {
                listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }
}
