/* Stand-in for the Google Mobile Ads SDK: an ad service, and the version whose API this app calls is not served here (see README). */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/** loadAd answers later on the main looper: a native ad when the ad unit id is non-empty, else a failure. */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest adRequest) {
        // No server is contacted here: a fixed ad arrives on the main looper exactly when the unit
        // id is non-empty.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.adUnitId != null && !builder.adUnitId.isEmpty()) {
                builder.nativeAdLoadedListener.onNativeAdLoaded(new NativeAd() {
                    @Override
                    public String getHeadline() {
                        return "Ad";
                    }

                    @Override
                    public String getBody() {
                        return "Sponsored";
                    }
                });
            } else if (builder.adListener != null) {
                builder.adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        /**
         * The context is ignored here, while the SDK's loader uses it.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
