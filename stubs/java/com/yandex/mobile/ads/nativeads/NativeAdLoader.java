/* Stand-in for Yandex Mobile Ads, which no registry here serves: no ad network exists on this machine (see README). */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

/** loadAd answers later on the main looper, to the listener set by then: an ad when the ad unit id is non-empty. */
public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            String adUnitId = configuration.getAdUnitId();
            if (adUnitId != null && !adUnitId.isEmpty()) {
                // The loaded ad is an empty object with no assets, whereas the SDK's ad carries
                // the assets it loaded.
                listener.onAdLoaded(new NativeAd() {
                });
            } else {
                listener.onAdFailedToLoad(new AdRequestError("No ad unit id"));
            }
        });
    }
}
