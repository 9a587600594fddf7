/*
 * Shows interstitials, a single banner, and banner or native ads placed inside a content list.
 * Each interstitial method loads an ad, keeps it in mInterstitialAd and shows it at once on the
 * stored activity. Interstitial failures mark the Admob provider bad through createBadConnection
 * and report through interstitialCallback; banner failures report through bannerCallback. The
 * listing methods first insert ad objects into the list, one after every two content items
 * starting at index 2, then load them one at a time, each success starting the next load. Call
 * registerInterCallback and registerBannerCallback before any failure path runs, because those
 * callbacks are used without null checks.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.BannerCallback;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.CallNotifyForRecycler;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.IProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.InterstitialCallback;
import com.galmero.mcperumods.russkiecarsformcpe.model.Admob;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdmobProviderUtility implements IProviderUtility {
    /**
     * Used to build AdViews, ad loaders and intents; the interstitial methods use their own
     * context argument for loading and navigation.
     */
    public Context context;
    /**
     * Holds the most recently loaded interstitial; a failed load sets it back to null, and then
     * showInter does nothing.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Set by registerInterCallback and called without a null check on every interstitial failure.
     */
    public InterstitialCallback interstitialCallback;
    /**
     * Set by registerBannerCallback and called without a null check when banners are disabled or a
     * listing banner fails.
     */
    public BannerCallback bannerCallback;
    public JsonUtility jsonUtility;
    /**
     * Optional: every call site checks it for null before asking the list to refresh.
     */
    public CallNotifyForRecycler callNotifyForRecycler;
    /**
     * Interstitials are shown on this activity, and it is finished once a dismissal starts the
     * next screen.
     */
    public Activity activity;
    /**
     * Counts loadNativeAd calls in the current chain. It is reset when a chain reaches the end of
     * the list or a load fails.
     */
    private int countLoadNativeAd = 0;

    /**
     * Only stores the references; no ad loads until a show or listing method is called.
     */
    public AdmobProviderUtility(JsonUtility jsonUtility, Context context, Activity activity) {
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
    public void showInter() {
        // With no loaded ad this returns without showing or reporting anything; a loaded ad is
        // shown on the stored activity, not on a context passed by the caller.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        }
    }

    /**
     * Loads and shows at once; calledActivity starts, and this one finishes, when the ad is
     * dismissed. A failed load clears the stored ad, marks the provider bad and reports through
     * interstitialCallback.
     */
    @Override
    public void showInterStartIntent(Context context, Class<?> calledActivity, Object provider) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The unit id comes from jsonUtility's Admob data, not from provider, which is used only
        // to mark a failure. No tap count or show flag gates this load.
        InterstitialAd.load(context, jsonUtility.getJsonData().getAdmob().getAdmobInter(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        showInter();
                        // On dismissal, calledActivity is started through the context argument,
                        // but the activity that finishes is the stored activity field.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                context.startActivity(new Intent(context, calledActivity));
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the field means a later showInter call finds no ad and does not
                        // show an old one.
                        mInterstitialAd = null;
                        createBadConnection(provider);
                        interstitialCallback.callingFailInter();
                    }
                });
    }

    /**
     * provider must be an Admob, or the cast throws ClassCastException; this class only ever sets
     * the flag to true.
     */
    @Override
    public void createBadConnection(Object provider) {
        ((Admob) provider).setBadConnection(true);
    }

    @Override
    public void registerInterCallback(InterstitialCallback interstitialCallback) {
        // Replaces any earlier callback; only one is kept.
        this.interstitialCallback = interstitialCallback;
    }

    /**
     * The next activity starts, and this one finishes, only when the shown ad is dismissed. If
     * splash ads are off, the load fails or the ad fails to show, nothing navigates here;
     * interstitialCallback must handle it.
     */
    @Override
    public void showSplashInterGoIntent(Context context, Class<?> calledActivity, Object provider) {
        // Reads the inherited adShowSplashInter flag; when it is false, the else branch reports
        // failure without loading anything.
        if (checkSplashAllow(provider)) {
            // Built before the load, but attached only after the ad has been shown in onAdLoaded.
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    /** Called when fullscreen content is dismissed. */
                    Intent intent = new Intent(context, calledActivity);
                    context.startActivity(intent);
                    activity.finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A show failure marks the provider bad and reports, but mInterstitialAd still
                    // holds this ad.
                    createBadConnection(provider);
                    interstitialCallback.callingFailInter();
                }
            };
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, jsonUtility.getJsonData().getAdmob().getAdmobInter(), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            showInter();
                            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                            createBadConnection(provider);
                            interstitialCallback.callingFailInter();
                        }
                    });
        } else {
            // A disabled splash interstitial is reported exactly like a failed load, so the
            // caller's callingFailInter handles both cases.
            createBadConnection(provider);
            interstitialCallback.callingFailInter();
        }

    }

    @Override
    public boolean checkSplashAllow(Object provider) {
        // Casts to Admob; any other model type throws ClassCastException.
        return ((Admob) provider).getAdShowSplashInter();
    }

    /**
     * Loads and shows only when checkCountInter allows; otherwise it returns without loading or
     * reporting. No dismiss callback is attached, so this method starts no navigation.
     */
    @Override
    public void defaultShowInter(Context context, Object provider) {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (checkCountInter()) {
            InterstitialAd.load(context, jsonUtility.getJsonData().getAdmob().getAdmobInter(), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            showInter();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                            createBadConnection(provider);
                            interstitialCallback.callingFailInter();
                        }
                    });
        }
    }

    @Override
    public void showBanner(Object provider, Object layoutView) {
        // When adShowBanner is false, the else branch marks the provider bad and calls
        // bannerCallback instead of building a view.
        if (checkBannerAllow(provider)) {
            // MobileAds.initialize runs on every call here, and the empty listener means the code
            // does not wait for it before loading.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            // This unit id comes from provider, while the listing banners read theirs from
            // SplashActivity.mData.
            adView.setAdUnitId(((Admob) provider).getAdmobBanner());
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                // layoutView must be a ViewGroup; the banner is added and the container made
                // visible only after a successful load.
                @Override
                public void onAdLoaded() {
                    ((ViewGroup) layoutView).addView(adView);
                    ((ViewGroup) layoutView).setVisibility(View.VISIBLE);
                }

                // A failed load here only calls super: there is no bad mark and no bannerCallback,
                // unlike the disabled branch.
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        } else {
            createBadConnection(provider);
            bannerCallback.callingFailBanner();
        }
    }

    @Override
    public boolean checkBannerAllow(Object provider) {
        // Casts to Admob and reads the inherited adShowBanner flag.
        return ((Admob) provider).getAdShowBanner();
    }

    @Override
    public void registerBannerCallback(BannerCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    @Override
    public boolean checkCountInter() {
        // A count of 1 or less allows every call, whatever countTapForm holds.
        if (SplashActivity.mData.getCountInter() <= 1) {
            return true;
        }
        // Otherwise the tap count must be a positive multiple of the count. With a count of 3,
        // taps 3, 6 and 9 allow a load, while 0, 4 and 5 do not; the > 0 check is what rejects 0.
        return Setting.countTapForm % SplashActivity.mData.getCountInter() == 0 && Setting.countTapForm > 0;
    }

    /**
     * Inserts an ad slot after every two content items, then starts the one-at-a-time native load
     * chain on those slots. It reads no show flag and needs no registered callbacks, since its
     * failure path only uses the null-checked callNotifyForRecycler.
     */
    public void addAdMobNativeAdsListing(final Object provider, ArrayList<Object> contentAdsList) {
        // The bound is read again after each insert, so a slot can land at the very end. With 4
        // items c0..c3, inserts go at 2 (size 5) and at 5 (size 6), then 8 > 6 stops, giving c0 c1
        // A c2 c3 A. With 5 items the result is c0 c1 A c2 c3 A c4. Lists of 0 or 1 items get no
        // slot.
        for(int i=Setting.ITEMS_PER_AD;i<=contentAdsList.size(); i+=Setting.ITEMS_PER_AD + 1){
            // Each slot gets an empty NativeAd whose getters return null or false; loadNativeAd
            // requires a NativeAd at each slot and overwrites it with the loaded ad.
            contentAdsList.add(i, new NativeAd() {
                @Override
                public void destroy() {

                }

                @Override
                public String getHeadline() {
                    return null;
                }

                @Override
                public List<Image> getImages() {
                    return null;
                }

                @Override
                public Image getIcon() {
                    return null;
                }

                @Override
                public String getBody() {
                    return null;
                }

                @Override
                public String getCallToAction() {
                    return null;
                }

                @Override
                public String getAdvertiser() {
                    return null;
                }

                @Override
                public String getStore() {
                    return null;
                }

                @Override
                public String getPrice() {
                    return null;
                }

                @Override
                public Double getStarRating() {
                    return null;
                }

                @Override
                public MediaContent getMediaContent() {
                    return null;
                }

                @Override
                public AdChoicesInfo getAdChoicesInfo() {
                    return null;
                }

                @Override
                public List<MuteThisAdReason> getMuteThisAdReasons() {
                    return null;
                }

                @Override
                public void muteThisAd(MuteThisAdReason reason) {

                }

                @Override
                public void setMuteThisAdListener(MuteThisAdListener listener) {

                }

                @Override
                public void setOnPaidEventListener(OnPaidEventListener listener) {

                }

                @Override
                public ResponseInfo getResponseInfo() {
                    return null;
                }

                @Override
                public void setUnconfirmedClickListener(UnconfirmedClickListener listener) {

                }

                @Override
                public boolean recordImpression(Bundle bundle) {
                    return false;
                }

                @Override
                public void reportTouchEvent(Bundle bundle) {

                }

                @Override
                public void cancelUnconfirmedClick() {

                }

                @Override
                public Bundle getExtras() {
                    return null;
                }

                @Override
                public boolean isCustomMuteThisAdEnabled() {
                    return false;
                }

                @Override
                public boolean isCustomClickGestureEnabled() {
                    return false;
                }

                @Override
                public void recordCustomClickGesture() {

                }

                @Override
                public void enableCustomClickGesture() {

                }

                @Override
                public void performClick(Bundle bundle) {

                }

                @Override
                protected Object zza() {
                    return null;
                }
            });
        }

        // Loading starts only after all inserts, from index 2 with the same stride of 3, so each
        // index in the chain hits an inserted slot.
        loadNativeAds(provider, contentAdsList);
    }

    /**
     * Unlike the native version, it checks the banner flag first, and it inserts nothing when the
     * list already holds an AdView.
     */
    public void addAdMobBannerAdsListing(final Object provider, ArrayList<Object> contentAdsList) {
        if(!checkBannerAllow(provider)){
            createBadConnection(provider);
            bannerCallback.callingFailBanner();
        } else if(CommonUtility.find(contentAdsList, AdView.class) == null){
            // Same placement as the native listing: index 2, then every third slot while the
            // growing size allows.
            for(int i=Setting.ITEMS_PER_AD;i<=contentAdsList.size(); i+=Setting.ITEMS_PER_AD + 1){
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                // The unit id is read from SplashActivity.mData rather than from provider.
                adView.setAdUnitId(SplashActivity.mData.getAdmob().getAdmobBanner());
                contentAdsList.add(i, adView);
            }
            loadBannerAds(provider, contentAdsList);
        }
    }

    public void loadBannerAds(Object provider, ArrayList<Object> contentAdsList){
        // Starts the chain at the first inserted slot, index 2.
        loadBannerAd(provider, Setting.ITEMS_PER_AD, contentAdsList);
    }

    public void loadBannerAd(final Object provider, final int index, final ArrayList<Object> contentAdsList) {
        // Past the end the chain just stops; banners send no list refresh.
        if (index >= contentAdsList.size()) {
            return;
        }

        //Получить следующий элемент и убедиться, что это AdView.
        Object item = contentAdsList.get(index);
        // Any item other than an AdView at a stride position aborts the chain with
        // ClassCastException.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad" + " ad.");
        }

        final AdView adView = (AdView) item;

        // Устанавливаем AdListener, чтобы мы не загружали рекламу, пока предыдущая загрузка не завершена.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Each success starts the next slot, 2 then 5 then 8, so only one banner request
                // runs at a time.
                loadBannerAd(provider, index + Setting.ITEMS_PER_AD + 1, contentAdsList);
            }

            // A failure ends the chain: later AdViews in the list are not loaded by it, the
            // provider is marked bad and bannerCallback is called.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("Fragment",
                        "The previous banner ad failed to load. Attempting to" + " load the next banner ad in the items list.");
                createBadConnection(provider);
                bannerCallback.callingFailBanner();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached before this request, so its callbacks are what move the chain
        // forward.
        adView.loadAd(adRequest);
    }

    /**
     * Optional; without it native loading still runs but sends no refresh.
     */
    public void registerCallNotifyForRecycler(CallNotifyForRecycler callNotifyForRecycler) {
        this.callNotifyForRecycler = callNotifyForRecycler;
    }

    public void loadNativeAds(Object provider, ArrayList<Object> contentAdsList) {
        // Starts the native chain at index 2; the counter is not reset here, only at the end of a
        // chain or on a failed load.
        loadNativeAd(provider, Setting.ITEMS_PER_AD, contentAdsList);
    }

    public void loadNativeAd(final Object provider, final int index, final ArrayList<Object> contentAdsList) {
        // A list shorter than 2 returns before counting or notifying, so no refresh is sent for
        // it.
        if(contentAdsList.size() < Setting.ITEMS_PER_AD){
            return;
        }
        // The fourth call of a chain, whether a load or the end-of-list call, sends an early
        // refresh. With 7 content items the slots are 2, 5 and 8 in a list of 10; calls one to
        // three load them, and the fourth call, at index 11, sends this refresh and then the end
        // refresh.
        if(++countLoadNativeAd == 4){
            if(callNotifyForRecycler != null){
                callNotifyForRecycler.getDone();
            }
        }
        // End of list: a final refresh and a counter reset.
        if (index >= contentAdsList.size()) {
            if(callNotifyForRecycler != null){
                callNotifyForRecycler.getDone();
            }
            countLoadNativeAd=0;
            return;
        }
        Object item = contentAdsList.get(index);
        // A non-NativeAd here aborts the chain with ClassCastException, and the counter is not
        // reset on that path.
        if (!(item instanceof NativeAd)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad" + " ad.");
        }
        // The native unit id comes from SplashActivity.mData, not from provider.
        AdLoader.Builder builder =
                new AdLoader.Builder(context, SplashActivity.mData.getAdmob().getAdmobNative());

        AdLoader adLoader =
                builder.forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            /** The callback method is called when each ad loads in the background. */
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // Replacing the slot in place keeps the list size, so the next
                                // index stays aligned with the inserted slots.
                                contentAdsList.set(index, nativeAd);
                                // The next load starts only from this listener, so native loads
                                // run one after another.
                                loadNativeAd(provider, index + Setting.ITEMS_PER_AD + 1, contentAdsList);
                            }
                        })
                        .withAdListener(
                                new AdListener() {
                                    // A failed load ends the chain with a last refresh and a
                                    // counter reset, but no bad-connection mark.
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        if(callNotifyForRecycler != null){
                                            callNotifyForRecycler.getDone();
                                        }
                                        countLoadNativeAd=0;
                                    }
                                })
                        .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
