/*
 * Runs Yandex ads for the app: interstitials, a single banner, native ads, and banners or native
 * views inserted into a content list. Each interstitial method builds a new ad, stores it in the
 * shared mInterstitialAd and shows it from its load listener through showInter; in two of them,
 * dismissal starts the next activity and finishes the activity given to the constructor. Load
 * failures and disallowed ads mark the YandexAds data as a bad connection and report through the
 * registered interstitial or banner callback, so registerInterCallback and registerBannerCallback
 * must run before such a failure can happen. List banners are inserted at a fixed stride and then
 * loaded one after another along that same stride.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.BannerCallback;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.CallNotifyForRecycler;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.IProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.InterstitialCallback;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.galmero.mcperumods.russkiecarsformcpe.model.YandexAds;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Yandex implementation of IProviderUtility. Every interstitial call builds a new InterstitialAd
 * and stores it in mInterstitialAd; the one that loads is put back there before showInter shows
 * it, so a later call cannot leave it unshown.
 */
public class YandexProviderUtility implements IProviderUtility{

    /**
     * Null until the first interstitial call, and showInter does nothing while it is null.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Used to build the list banners and native loaders; the interstitial methods use their own
     * context argument instead.
     */
    public Context context;
    public JsonUtility jsonUtility;
    /**
     * Finished after an interstitial is dismissed; it may differ from the context that starts the
     * next activity.
     */
    public Activity activity;
    /**
     * Set only by registerInterCallback and called on every interstitial load failure, so it must
     * be registered before any interstitial is requested.
     */
    public InterstitialCallback interstitialCallback;
    public CallNotifyForRecycler callNotifyForRecycler;
    /**
     * Set only by registerBannerCallback and called when list banners are not allowed.
     */
    public BannerCallback bannerCallback;

    /**
     * The fields are set before initProvider runs, which does nothing here.
     */
    public YandexProviderUtility(JsonUtility jsonUtility, Context context, Activity activity){
        this.context = context;
        this.jsonUtility = jsonUtility;
        this.activity = activity;
        initProvider();
    }

    @Override
    public void initProvider() {

    }

    @Override
    public void setAds() {

    }

    @Override
    public void showInterStartIntent(final Context context, final Class<?> calledActivity, Object adsData) {
        // The local copy keeps this call's ad for its listener even if a later call replaces
        // mInterstitialAd before the load finishes.
        final InterstitialAd interstitialAd = mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(((YandexAds)adsData).getYandexInterId());
        AdRequest adRequest = new AdRequest.Builder().build();
         mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Shows through the shared field, so this call's ad is put back there first.
                mInterstitialAd = interstitialAd;
                showInter();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // Marks the data as a bad connection before handing on, so the next provider can
                // see that Yandex failed.
                createBadConnection(adsData);
                interstitialCallback.callingFailInter();
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdDismissed() {
                // Starts the next activity from the given context, then finishes the stored
                // activity so Back does not return to it.
                Intent i = new Intent(context, calledActivity);
                context.startActivity(i);
                activity.finish();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });
    }

    @Override
    public boolean checkBannerAllow(Object adsData) {
        // adsData of any type other than YandexAds throws ClassCastException here, as it does in
        // every method that casts it.
        return ((YandexAds)adsData).getYandexShowBanner();
    }

    @Override
    public void showBanner(Object adsData, Object view) {
        // When banners are not allowed, nothing is loaded and no callback fires.
        if(this.checkBannerAllow(adsData)) {
            // The passed view must be a BannerAdView, as the cast requires.
            BannerAdView mBannerAdView = (BannerAdView) view;

            mBannerAdView.setAdUnitId(((YandexAds) adsData).getYandexBannerId());
            mBannerAdView.setAdSize(AdSize.BANNER_320x100);

            AdRequest adRequest = new AdRequest.Builder().build();

            mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    // The view becomes visible only after a successful load; a failed load leaves
                    // its visibility unchanged.
                    mBannerAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onImpression(@Nullable ImpressionData impressionData) {

                }
            });

            mBannerAdView.loadAd(adRequest);
        }
    }

    @Override
    public void showSplashInterGoIntent(final Context context, final Class<?> calledActivity, Object adsData) {
        // When allowed, the next activity is started only from onAdDismissed. A failed load hands
        // on to the next provider through interstitialCallback.
        if(this.checkSplashAllow(adsData)) {
            final InterstitialAd interstitialAd = mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(((YandexAds) adsData).getYandexInterId());
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd = interstitialAd;
                    showInter();
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    createBadConnection(adsData);
                    interstitialCallback.callingFailInter();
                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdDismissed() {
                    Intent i = new Intent(context, calledActivity);
                    context.startActivity(i);
                    activity.finish();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onImpression(@Nullable ImpressionData impressionData) {

                }
            });
        }else{
            // The disallowed path reports failure at once, without trying a load.
            this.createBadConnection(adsData);
            interstitialCallback.callingFailInter();
        }

    }

    @Override
    public boolean checkSplashAllow(Object adsData) {
        return ((YandexAds)adsData).getYandexShowSplashInter();
    }

    @Override
    public void showInter() {
        // Shows whatever ad the field holds at this moment.
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void defaultShowInter(Context context, Object adsData) {
            // The ad and its listener are always built and replace mInterstitialAd, even when the
            // count check below skips the load.
            final InterstitialAd interstitialAd = mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(((YandexAds)adsData).getYandexInterId());
            AdRequest adRequest = new AdRequest.Builder().build();

        // Loads only on taps that checkCountInter accepts; when skipped, no listener fires and
        // nothing reports back to the caller.
        if (this.checkCountInter()) {
            mInterstitialAd.loadAd(adRequest);
        }

            mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd = interstitialAd;
                    showInter();
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    createBadConnection(adsData);
                    interstitialCallback.callingFailInter();
                }

                @Override
                public void onAdShown() {

                }

                // Unlike the other two interstitial paths, dismissal here starts no activity.
                @Override
                public void onAdDismissed() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onImpression(@Nullable ImpressionData impressionData) {

                }
            });
    }

    @Override
    public boolean checkCountInter() {
        // A countInter of 1 or less, zero and negatives included, allows every call.
        if(SplashActivity.mData.getCountInter() <= 1){
            return true;
        }else{
            // Otherwise the tap count must be a positive multiple: with countInter 3, taps 3 and 6
            // pass, tap 4 fails, and tap 0 fails through the second test.
            return Setting.countTapForm % SplashActivity.mData.getCountInter() == 0 && Setting.countTapForm > 0;
        }
    }

    /**
     * Sets the flag on the passed object itself, so every holder of that same YandexAds object
     * sees it.
     */
    @Override
    public void createBadConnection(Object adsData) {
        ((YandexAds)adsData).setBadConnection(true);
    }

    public void registerCallNotifyForRecycler(CallNotifyForRecycler callNotifyForRecycler) {
        this.callNotifyForRecycler = callNotifyForRecycler;
    }

    @Override
    public void registerInterCallback(InterstitialCallback callback) {
        this.interstitialCallback = callback;
    }

    @Override
    public void registerBannerCallback(BannerCallback callback) {
        this.bannerCallback = callback;
    }

    public void addYandexAdsBannerListing(Object adsData, ArrayList<Object> contentAdsList) {
        if(this.checkBannerAllow(adsData)) {
            // Loop through the items array and place a new banner ad in every ith position in
            // the items List.
            for (int i = Setting.ITEMS_PER_AD; i <= contentAdsList.size(); i += Setting.ITEMS_PER_AD + 1) {
                // The loop bound is re-read each pass as insertions grow the list: with
                // ITEMS_PER_AD 4 and 10 items, banners go in at 4 (size 11) and 9 (size 12), then
                // 14 ends the loop, leaving ITEMS_PER_AD items before each banner.
                final BannerAdView bannerAd = new BannerAdView(context);

                // Set the ad unit ID on the ad
                bannerAd.setAdUnitId(((YandexAds) adsData).getYandexBannerId());
                // Every list banner uses the same 320x100 size as showBanner.
                bannerAd.setAdSize(AdSize.BANNER_320x100);

                // Insert the banner ad into the list.
                contentAdsList.add(i, bannerAd);
            }
            // Loading starts only after all banners are inserted, beginning at index ITEMS_PER_AD.
            loadYandexAdsBannerForList(adsData, contentAdsList);
        }else{
            // When banners are not allowed, the list is left unchanged and the failure goes to
            // bannerCallback, which must already be registered.
            this.createBadConnection(adsData);
            bannerCallback.callingFailBanner();
        }
    }

    public void loadYandexAdsBannerForList(Object adsData, ArrayList<Object> contentAdsList) {
        // Starts the chain at the first slot addYandexAdsBannerListing filled.
        loadYandexAdsBannerForList(adsData, Setting.ITEMS_PER_AD, contentAdsList);
    }

    public void showNative(Object adsData, Object view) {
        // A new loader per call; the result goes into the passed view, which must be a
        // NativeBannerView.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context);

        // Preferred size hints, passed with the request as string parameters.
        HashMap<String, String> nativeVariables = new HashMap<String, String>() {{

            put("preferable-height", "123");
            put("preferable-width", "321");
        }};

        final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration
                .Builder(((YandexAds)adsData).getYandexNativeId())
                .setParameters(nativeVariables)
                .build();
        nativeAdLoader.loadAd(nativeAdRequestConfiguration);
        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                // On a failed load the view stays as it was, since the failure handler does
                // nothing.
                NativeBannerView nativeBannerView = (NativeBannerView)view;
                nativeBannerView.setAd(nativeAd);
                nativeBannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {

            }
        });
    }

    /**
     * Loads banners one at a time: the next load starts once the current one has loaded or failed.
     * An index past the end stops the chain.
     */
    public void loadYandexAdsBannerForList(final Object adsData, final int index, final ArrayList<Object> contentAdsList) {
        if (index >= contentAdsList.size()) {
            return;
        }

        // The item at index must be a banner; an index off the ITEMS_PER_AD + 1 stride, or a list
        // changed since insertion, throws here.
        Object item = contentAdsList.get(index);
        if (!(item instanceof BannerAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }
        final BannerAdView mBannerAdView = (BannerAdView) item;
        AdRequest adRequest = new AdRequest.Builder().build();

        mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // The previous banner ad loaded successfully, load the next one.
                contentAdsList.set(index, mBannerAdView);
                // The step ITEMS_PER_AD + 1 matches the insertion stride, so with ITEMS_PER_AD 4
                // the chain visits 4, 9 and 14 and stops at the first index past the end.
                loadYandexAdsBannerForList(adsData, index + Setting.ITEMS_PER_AD + 1, contentAdsList);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // A failed banner still passes the chain on, so one failure does not leave later
                // banners unloaded.
                loadYandexAdsBannerForList(adsData, index + Setting.ITEMS_PER_AD + 1, contentAdsList);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });
        // The listener is already in place before loading, so the callback that continues the
        // chain cannot be missed.
        mBannerAdView.loadAd(adRequest);
    }

    /**
     * Unlike the banner listing, there is no allow check, bad-connection flag or callback, and
     * each native ad loads on its own instead of in a chain.
     */
    public void addYandexAdsNativeListing(Object adsData, ArrayList<Object> contentAdsList) {
        // Loop through the items array and place a new native ad in every ith position in
        // the items List.
        for (int i = Setting.ITEMS_PER_AD; i <= contentAdsList.size(); i += Setting.ITEMS_PER_AD + 1) {
            // Inserted empty; it is filled whenever its own load finishes, and stays empty if that
            // load fails.
            final NativeBannerView nativeBannerView = new NativeBannerView(context);
            contentAdsList.add(i, nativeBannerView);

            NativeAdLoader nativeAdLoader = new NativeAdLoader(context);
            // This request carries no size parameters, unlike the one in showNative.
            final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration
                    .Builder(((YandexAds)adsData).getYandexNativeId())
                    .build();
            nativeAdLoader.loadAd(nativeAdRequestConfiguration);
            nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull NativeAd nativeAd) {
                    nativeBannerView.setAd(nativeAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {

                }
            });
        }
    }
}
