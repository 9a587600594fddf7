/* Stand-in for the Google Mobile Ads SDK: an ad service, and the version whose API this app calls is not served here (see README). */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * load and show answer later on the main looper; a shown ad reports shown, then dismissed, unless
 * its activity is no longer in the foreground by then, when it fails to show.
 */
public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                callback.onAdLoaded(new InterstitialAd());
            } else {
                callback.onAdFailedToLoad(new LoadAdError("No ad unit id"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // With no callback set, nothing is shown and nothing is reported, whereas the SDK
            // shows the ad whether or not a callback was set.
            if (fullScreenContentCallback == null) {
                return;
            }
            if (activity instanceof LifecycleOwner
                    && !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError("App not in foreground"));
            } else {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                // Dismissed follows shown at once, with no step by the user and no onAdImpression
                // call; in the SDK, dismissal waits until the user closes the ad.
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
