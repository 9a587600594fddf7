/*
 * Drives ad display across up to four ad networks, falling back from one to the next when one
 * fails. The constructor reads the settings held in SplashActivity.mData and creates a provider
 * utility for each network present. It registers itself for their interstitial and banner failure
 * callbacks and stores each utility on its settings model object. showInter and setBanner pick the
 * provider at the current priority index through ChooseProviderWork. A failure callback moves the
 * index to the next provider and retries, with interstitial retries delayed by 1.5 seconds.
 * Interstitials and banners keep separate counters, and neither is reset here.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galmero.mcperumods.russkiecarsformcpe.R;
import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.BannerCallback;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.InterstitialCallback;
import com.galmero.mcperumods.russkiecarsformcpe.model.Admob;
import com.galmero.mcperumods.russkiecarsformcpe.model.MopubAds;
import com.galmero.mcperumods.russkiecarsformcpe.model.StartApp;
import com.galmero.mcperumods.russkiecarsformcpe.model.YandexAds;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubView;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.ArrayList;

public class InitAds implements InterstitialCallback, BannerCallback {

    private YandexProviderUtility yandexProvider;
    private AdmobProviderUtility admobProvider;
    private StartAppProviderUtility startAppProvider;
    private MopubProviderUtility mopubProvider;
    private JsonUtility jsonUtility;
    /**
     * Priority index for interstitials. It is advanced only by callingFailInter.
     */
    private int priorityNumerator = 0;
    /**
     * Priority index for banners and listing ads. It is advanced only by callingFailBanner.
     */
    private int bannerPriorityNumerator = 0;
    private LinearLayout layoutAdView;
    private TemplateView templateView;//admob native
    private NativeBannerView nativeBannerView;//yandex native
    private BannerAdView bannerAdView;//yandex banner
    private Activity activity;
    private MoPubView moPubView;
    private Context context;


    public InitAds(Activity activity,
                   Context context,
                   LinearLayout linearLayoutAdView,
                   TemplateView templateView,
                   MoPubView moPubView,
                   NativeBannerView nativeBannerView,
                   BannerAdView bannerAdView) {

        this.activity = activity;
        this.context = context;
        this.layoutAdView = linearLayoutAdView;
        this.moPubView = moPubView;
        this.templateView = templateView;
        this.nativeBannerView = nativeBannerView;
        this.bannerAdView = bannerAdView;
        // Setup runs inside the constructor, so SplashActivity.mData must already be loaded and
        // the views must already be passed in.
        initAllAdsProcedure();
    }

    private void initAllAdsProcedure() {
        // Built from the same mData, so its provider list holds the same model objects that
        // actualizeProvidersList fills in below.
        jsonUtility = new JsonUtility(SplashActivity.mData);
        if (SplashActivity.mData.getYandexAds() != null) {
            yandexProvider = new YandexProviderUtility(jsonUtility, context, activity);
            yandexProvider.registerInterCallback(this);
            yandexProvider.registerBannerCallback(this);

        }
        if (SplashActivity.mData.getAdmob() != null) {
            admobProvider = new AdmobProviderUtility(jsonUtility, context, activity);
            admobProvider.registerInterCallback(this);
            admobProvider.registerBannerCallback(this);
        }

        if (SplashActivity.mData.getStartApp() != null) {
            startAppProvider = new StartAppProviderUtility(jsonUtility, context, activity);
            startAppProvider.registerInterCallback(this);
            startAppProvider.registerBannerCallback(this);
        }

        if (SplashActivity.mData.getMopubAds() != null) {
            mopubProvider = new MopubProviderUtility(jsonUtility, context, activity);
            mopubProvider.registerInterCallback(this);
            mopubProvider.registerBannerCallback(this);
        }

        // Attaches each utility to its model, so a model returned by getProvider can reach the
        // utility that shows its ads.
        actualizeProvidersList();
    }

    @Override
    public void callingFailInter() {
        // For example, if getLastProviderIndex returns 2: a failure at index 0 moves to 1 and
        // retries, a failure at 1 moves to 2 and retries, and a failure at 2 stops.
        if (isStillProviders()) {
            priorityNumerator++;
            // A Handler made with no argument binds to the current thread's Looper, so this
            // callback must arrive on a looper thread.
            Handler handler = new Handler();
            handler.postDelayed(this::showInter, 1500);
        }
    }

    public Object getProvider(int numerator) {
        return ChooseProviderWork.getProvider(jsonUtility, numerator);
    }

    public Object getProviderAdMob() {
        return admobProvider;
    }

    public Object getProviderYandexAds() {
        return yandexProvider;
    }

    public boolean isStillProviders() {
        return ChooseProviderWork.getLastProviderIndex(jsonUtility) != priorityNumerator;
    }

    public void actualizeProvidersList() {
        if (yandexProvider != null) {
            jsonUtility.getJsonData().getYandexAds().setYandexProviderUtility(yandexProvider);
        }

        if (admobProvider != null) {
            jsonUtility.getJsonData().getAdmob().setAdmobProviderUtility(admobProvider);
        }

        if (startAppProvider != null) {
            jsonUtility.getJsonData().getStartApp().setStartAppProviderUtility(startAppProvider);
        }

        if (mopubProvider != null) {
            jsonUtility.getJsonData().getMopubAds().setMopubProviderUtility(mopubProvider);
        }
    }

    public void showInter() {
        Object provObject = getProvider(priorityNumerator);

        // Uses exact class comparison, so subclasses of these models are not matched. When no
        // class matches, nothing is shown.
        if (provObject.getClass() == YandexAds.class) {
            ((YandexAds) provObject).getYandexProviderUtility().defaultShowInter(context, provObject);
        }
        if (provObject.getClass() == Admob.class) {
            ((Admob) provObject).getAdmobProviderUtility().defaultShowInter(context, provObject);
        }

        if (provObject.getClass() == StartApp.class) {
            ((StartApp) provObject).getStartAppProviderUtility().defaultShowInter(context, provObject);
        }

        if (provObject.getClass() == MopubAds.class) {
            ((MopubAds) provObject).getMopubProviderUtility().defaultShowInter(context, provObject);
        }
    }

    @Override
    public void callingFailBanner() {
        // Applies the same last-index test as isStillProviders, but to the banner counter, and
        // retries at once with no delay.
        if (ChooseProviderWork.getLastProviderIndex(jsonUtility) != bannerPriorityNumerator) {
            bannerPriorityNumerator++;
            setBanner();
        }
    }

    public void setBanner() {
        Object provObject = getProvider(bannerPriorityNumerator);
        if (provObject.getClass() == YandexAds.class) {
            // A Yandex banner is requested only when its show flag is set. Otherwise this provider
            // shows nothing.
            if (SplashActivity.mData.getYandexAds().getYandexShowBanner())
                ((YandexAds) provObject).getYandexProviderUtility().showBanner(provObject, bannerAdView);
        }

        if (provObject.getClass() == Admob.class) {
            // For AdMob, native takes precedence over banner. The native ad is loaded directly
            // into templateView, and no failure listener is attached to this loader.
            if (SplashActivity.mData.getAdmob().getAdShowNative()) {//admob native
                AdLoader adLoader = new AdLoader.Builder(context, SplashActivity.mData.getAdmob().getAdmobNative())
                        .forNativeAd(nativeAd -> {
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().withMainBackgroundColor(new
                                    ColorDrawable(ContextCompat.getColor(activity, R.color.white))).build();
                            // The template view is made visible only once a native ad has actually
                            // arrived.
                            templateView.setVisibility(View.VISIBLE);
                            templateView.setStyles(styles);
                            templateView.setNativeAd(nativeAd);
                        })
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } else if (SplashActivity.mData.getAdmob().getAdShowBanner()) {
                ((Admob) provObject).getAdmobProviderUtility().showBanner(provObject, layoutAdView);
            }
        }

        if (provObject.getClass() == StartApp.class) {
            ((StartApp) provObject).getStartAppProviderUtility().showBanner(provObject, layoutAdView);
        }

        if (provObject.getClass() == MopubAds.class) {
            ((MopubAds) provObject).getMopubProviderUtility().showBanner(provObject, moPubView);
        }
    }

    /**
     * Adds listing ads through the current banner provider, preferring native over banner for
     * Yandex and AdMob. It returns null when the request was handled here, or when neither flag is
     * set. For any other provider it returns the provider model so the caller can handle it.
     */
    public Object setListingAllContentBanner(ArrayList<Object> nullArray) {
        Object provObject = getProvider(bannerPriorityNumerator);
        if (provObject.getClass() == YandexAds.class) {
            if (SplashActivity.mData.getYandexAds().getYandexShowNative()) {
                ((YandexAds) provObject).getYandexProviderUtility().addYandexAdsNativeListing(provObject, nullArray);
            } else if (SplashActivity.mData.getYandexAds().getYandexShowBanner()) {
                ((YandexAds) provObject).getYandexProviderUtility().addYandexAdsBannerListing(provObject, nullArray);
            }
        } else if (provObject.getClass() == Admob.class) {
            if (SplashActivity.mData.getAdmob().getAdShowNative()) {
                ((Admob) provObject).getAdmobProviderUtility().addAdMobNativeAdsListing(provObject, nullArray);//standart call for all Admob List&option
            } else if (SplashActivity.mData.getAdmob().getAdShowBanner()) {
                ((Admob) provObject).getAdmobProviderUtility().addAdMobBannerAdsListing(provObject, nullArray);//standart call for all Admob List&option
            }
        } else if (provObject.getClass() == StartApp.class) {
            ((StartApp) provObject).getStartAppProviderUtility().addStartAppAdsListing(provObject, nullArray);//standart call for all StartApp List&option
        } else {
            return provObject;//other providers (MoPub) are handled by the caller
        }
        return null;
    }
}
