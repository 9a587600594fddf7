/*
 * Wraps the StartApp SDK behind the same IProviderUtility contract as the other ad providers. The
 * constructor only initializes the SDK; every show method creates a fresh StartAppAd in the
 * startAppAd field, loads it, and shows it or navigates from the load and display listeners.
 * Failures mark the passed StartApp config object as a bad connection and notify the registered
 * interstitial or banner callback, so registerInterCallback and registerBannerCallback must run
 * before any failure path. It also fills a content list with StartApp banners at a fixed interval,
 * for use in feed-style screens.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.BannerCallback;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.IProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.InterstitialCallback;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.galmero.mcperumods.russkiecarsformcpe.model.StartApp;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppProviderUtility implements IProviderUtility {
    /**
     * Stays null until setAds or a show method assigns it, which is why showInter checks for null.
     */
    public StartAppAd startAppAd;
    public Context context;
    public JsonUtility jsonUtility;
    public Activity activity;
    public InterstitialCallback interstitialCallback;
    public BannerCallback bannerCallback;

    public StartAppProviderUtility(JsonUtility jsonUtility, Context context, Activity activity) {
        this.activity = activity;
        this.context = context;
        this.jsonUtility = jsonUtility;
        // Unlike the MoPub provider, setAds is not called here, so no ad is loaded at
        // construction.
        initProvider();
    }

    @Override
    public void setAds() {
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd();
    }

    @Override
    public void showInter() {
        if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    @Override
    public void showInterStartIntent(final Context context, final Class<?> calledActivity, final Object object) {
        // A new ad object is built per call with the given context, replacing any earlier one.
        startAppAd = new StartAppAd(context);
         startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        // The next screen is started before the ad is shown, and then the held
                        // activity is finished, so the ad appears over the new screen.
                        Intent intent = new Intent(context, calledActivity);
                        context.startActivity(intent);
                        showInter();
                        activity.finish();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        createBadConnection(object);
                        interstitialCallback.callingFailInter();

                    }
                });
    }

    @Override
    public void initProvider() {
        // The third argument is passed as false; the SDK's own splash screen and test ads are then
        // switched off so that only this class decides when ads appear.
        StartAppSDK.init(activity,jsonUtility.getJsonData().getStartApp().getStartAppId(), false);
        StartAppAd.disableSplash();
        StartAppSDK.setTestAdsEnabled(false);
    }

    @Override
    public void createBadConnection(Object object) {
        // Throws ClassCastException unless the object is the StartApp config model.
        StartApp startApp = (StartApp) object;
        startApp.setBadConnection(true);
    }

    @Override
    public void registerInterCallback(InterstitialCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    @Override
    public void showSplashInterGoIntent(final Context context, final Class<?> calledActivity, Object object) {
        // The ad is created even when the splash flag is off; it is then unused.
        startAppAd = new StartAppAd(context);
        if (checkSplashAllow(object)) {
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            // Navigates once the ad is closed, but unlike showInterStartIntent it
                            // leaves the held activity running.
                            Intent intent = new Intent(context, calledActivity);
                            context.startActivity(intent);
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            createBadConnection(object);
                            interstitialCallback.callingFailInter();

                        }
                    });
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    createBadConnection(object);
                    interstitialCallback.callingFailInter();
                }
            });
        } else {
            createBadConnection(object);
            interstitialCallback.callingFailInter();
        }
    }

    @Override
    public boolean checkSplashAllow(Object object) {
        return (((StartApp) object).getAdShowSplashInter());
    }

    @Override
    public void defaultShowInter(final Context context, final Object object) {
        startAppAd = new StartAppAd(context);
        // On taps rejected by checkCountInter no load starts and no callback fires.
        if (checkCountInter()) {
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {

                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {

                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            createBadConnection(object);
                            interstitialCallback.callingFailInter();

                        }
                    });

                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    createBadConnection(object);
                    interstitialCallback.callingFailInter();
                }
            });
        }
    }

    @Override
    public void showBanner(Object object, Object viewObject) {
        if (checkBannerAllow(object)) {
            // The banner is added to the container at once so it can load, and on success the
            // container is rebuilt below.
            final Banner startAppBanner = new Banner(context);
            ((ViewGroup) viewObject).addView(startAppBanner);
            startAppBanner.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    ((ViewGroup) viewObject).removeAllViews();
                    ((ViewGroup) viewObject).addView(startAppBanner);
                    ((ViewGroup) viewObject).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    createBadConnection(object);
                    bannerCallback.callingFailBanner();
                }

                @Override
                public void onImpression(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });
        } else {
            createBadConnection(object);
            bannerCallback.callingFailBanner();
        }
    }

    @Override
    public boolean checkBannerAllow(Object object) {
        return (((StartApp) object).getAdShowBanner());
    }

    @Override
    public void registerBannerCallback(BannerCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    @Override
    public boolean checkCountInter() {
        // Same tap rule as the MoPub provider. With countInter 4, taps 4 and 8 show an ad and tap
        // 5 does not; countInter of 1 or less shows on every tap.
        if (SplashActivity.mData.getCountInter() <= 1)
            return (true);
        else
            return (Setting.countTapForm % SplashActivity.mData.getCountInter() == 0 && Setting.countTapForm > 0); //Show inter every countInter taps
    }

    /**
     * Inserts banner views into the caller's list in place; the list is changed even before any
     * banner loads.
     */
    public void addStartAppAdsListing(final Object object, final ArrayList<Object> contentAdsList) {
        if (checkBannerAllow(object)) {
            //insert a StartApp banner after every ITEMS_PER_AD items
            for (int i = Setting.ITEMS_PER_AD; i <= contentAdsList.size(); i += Setting.ITEMS_PER_AD + 1) {
                final Banner startAppBanner = new Banner(context);
                contentAdsList.add(i, startAppBanner);
                startAppBanner.setBannerListener(new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        createBadConnection(object);
                        bannerCallback.callingFailBanner();
                    }

                    @Override
                    public void onImpression(View view) {

                    }

                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }else {
            // When banners are disabled the list is left untouched and the caller is told to fall
            // back.
            createBadConnection(object);
            bannerCallback.callingFailBanner();
        }
    }
}
