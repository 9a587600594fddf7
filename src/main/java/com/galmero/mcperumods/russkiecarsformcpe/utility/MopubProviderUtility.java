/*
 * Wraps the MoPub SDK behind IProviderUtility so screens can show interstitials and banners
 * without touching the SDK. Construction runs setAds, which initializes the SDK with the
 * interstitial unit id from the JSON config and builds one shared MoPubInterstitial; the SDK init
 * listener then starts its first load. Each show method replaces the interstitial's listener, so
 * only the latest caller's navigation and failure handling stays active. Failures mark the passed
 * MopubAds object as a bad connection and notify the callback registered through
 * registerInterCallback or registerBannerCallback, so those callbacks must be set before any ad
 * can fail.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.BannerCallback;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.IProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.InterstitialCallback;
import com.galmero.mcperumods.russkiecarsformcpe.model.MopubAds;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class MopubProviderUtility implements IProviderUtility {

    /**
     * Single interstitial reused by every show method; its listener is overwritten on each call.
     */
    public MoPubInterstitial mInterstitialAd;
    public SdkConfiguration.Builder configBuilder;
    public Context context;
    public JsonUtility jsonUtility;
    public Activity activity;
    public InterstitialCallback interstitialCallback;
    public BannerCallback bannerCallback;

    public MopubProviderUtility(JsonUtility jsonUtility, Context context, Activity activity) {
        this.context = context;
        this.jsonUtility = jsonUtility;
        this.activity = activity;
        setAds();
    }

    @Override
    public void setAds() {
        // The SDK is initialized before the interstitial exists, so the init listener below must
        // read the field lazily.
        initProvider();
        mInterstitialAd = new MoPubInterstitial(activity,
                jsonUtility.getJsonData().getMopubAds().getMopubInter());
    }

    /**
     * The lambda reads mInterstitialAd when the SDK reports it is ready, not when the listener is
     * built, so it loads whichever interstitial has been assigned by then.
     */
    private SdkInitializationListener initSdkListener() {
        return () -> mInterstitialAd.load();

    }

    @Override
    public void showInter() {
        // Calling show on an interstitial that has not finished loading would do nothing useful,
        // so an unready ad is skipped.
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void showInterStartIntent(final Context context, final Class<?> calledActivity, final Object object) {
        mInterstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                showInter();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Both the config flag and the caller's fallback are triggered, so the caller can
                // move on without an ad.
                createBadConnection(object);
                interstitialCallback.callingFailInter();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // Navigation happens only after the user closes the ad; the held activity, not the
                // context argument, is finished.
                Intent intent = new Intent(context, calledActivity);
                context.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    public void initProvider() {
        configBuilder = new SdkConfiguration.Builder(jsonUtility.getJsonData().getMopubAds().getMopubInter());
        MoPub.initializeSdk(context, configBuilder.build(), initSdkListener());
    }

    @Override
    public void createBadConnection(Object object) {
        MopubAds mopubAds = (MopubAds) object;
        mopubAds.setBadConnection(true);
    }

    @Override
    public void registerInterCallback(InterstitialCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    @Override
    public void showSplashInterGoIntent(final Context context, final Class<?> calledActivity, Object object) {
        // Handler() binds to the calling thread's looper, so the runnable runs on that thread
        // after 1500 ms.
        new Handler().postDelayed(() -> {
            // The load starts before the splash flag is checked, so it runs even when the splash
            // ad is disabled.
            mInterstitialAd.load();

            if (checkSplashAllow(object)) {
                mInterstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                            showInter();
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        createBadConnection(object);
                        interstitialCallback.callingFailInter();
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        Intent intent = new Intent(context, calledActivity);
                        context.startActivity(intent);
                        activity.finish();
                    }
                });
            } else {
                // When the splash ad is disabled, the caller is sent down the failure path so it
                // can continue without waiting for an ad.
                createBadConnection(object);
                interstitialCallback.callingFailInter();
            }
        }, 1500);
    }

    @Override
    public boolean checkSplashAllow(Object object) {
        return (((MopubAds) object).getAdShowSplashInter());
    }

    @Override
    public void defaultShowInter(final Context context, final Object object) {
        new Handler().postDelayed(() -> {
            // Shows only on tap counts allowed by checkCountInter; on other taps nothing happens
            // and no callback fires.
            if (checkCountInter()) {
                mInterstitialAd.load();
                mInterstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        showInter();
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        createBadConnection(object);
                        interstitialCallback.callingFailInter();
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    }

                    // Dismissal does nothing here, so the user stays on the current screen.
                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                    }
                });
            }
        }, 1500);
    }

    @Override
    public void showBanner(Object type, final Object viewObject) {
        if (checkBannerAllow(type)) {
            MoPubView mMoPubView = (MoPubView) viewObject;
            mMoPubView.setAdUnitId(((MopubAds) type).getMopubBanner());
            mMoPubView.loadAd();
            // Auto-refresh is turned off, so each call shows one banner until showBanner runs
            // again.
            mMoPubView.setAutorefreshEnabled(false);
            mMoPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView mopubView) {
                    ((MoPubView)viewObject).setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerFailed(MoPubView mopubView, MoPubErrorCode errorCode) {
                    createBadConnection(type);
                    bannerCallback.callingFailBanner();
                }

                @Override
                public void onBannerClicked(MoPubView mopubView) {
                }

                @Override
                public void onBannerExpanded(MoPubView mopubView) {
                }

                @Override
                public void onBannerCollapsed(MoPubView mopubView) {
                }
            });
        } else {
            createBadConnection(type);
            bannerCallback.callingFailBanner();
        }
    }

    @Override
    public boolean checkBannerAllow(Object object) {
        return (((MopubAds) object).getAdShowBanner());
    }

    @Override
    public void registerBannerCallback(BannerCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    @Override
    public boolean checkCountInter() {
        // A countInter of 0 or 1 shows on every tap. Otherwise, with countInter 3, taps 3 and 6
        // give true and tap 7 gives false; tap 0 also gives false because of the > 0 guard.
        if (SplashActivity.mData.getCountInter() <= 1)
            return (true);
        else
            return (Setting.countTapForm % SplashActivity.mData.getCountInter() == 0 && Setting.countTapForm > 0); //Show inter every countInter taps
    }
}
