/* Stand-in for Yandex Mobile Ads, which no registry here serves: no ad network exists on this machine (see README). */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

/** loadAd and show answer later on the main looper, to the listener set by then. */
public class InterstitialAd {
    private String adUnitId;
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new AdRequestError("No ad unit id"));
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Without a listener nothing is shown; with one, dismissed follows shown at once, with
            // no step by the user and no onImpression, unlike the SDK.
            if (loaded && listener != null) {
                listener.onAdShown();
                listener.onAdDismissed();
            }
        });
    }
}
