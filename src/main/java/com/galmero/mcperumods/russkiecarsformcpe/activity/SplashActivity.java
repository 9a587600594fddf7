/*
 * Runs the splash screen. It animates the logo and app name, loads remote data through DataLoader
 * and, if the content is empty, opens ErrorActivity. Otherwise it keeps the data in public static
 * fields so it outlives this activity, and sets the default language and the listing ad spacing.
 * It then builds language-filtered content lists and starts analytics, push and the ad providers.
 * After a 500 ms delay it sends the user to an app-open ad, an interstitial chain, PayWallActivity
 * or MainActivity. Interstitial failures return through callingFailInter, which moves
 * priorityNumerator to the next provider until the last index is reached.
 */
package com.galmero.mcperumods.russkiecarsformcpe.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.galmero.mcperumods.russkiecarsformcpe.MyApplication;
import com.galmero.mcperumods.russkiecarsformcpe.R;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.InterstitialCallback;
import com.galmero.mcperumods.russkiecarsformcpe.model.Admob;
import com.galmero.mcperumods.russkiecarsformcpe.model.Data;
import com.galmero.mcperumods.russkiecarsformcpe.model.Data8;
import com.galmero.mcperumods.russkiecarsformcpe.model.Data9;
import com.galmero.mcperumods.russkiecarsformcpe.model.MopubAds;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.galmero.mcperumods.russkiecarsformcpe.model.StartApp;
import com.galmero.mcperumods.russkiecarsformcpe.model.YandexAds;
import com.galmero.mcperumods.russkiecarsformcpe.utility.AdmobProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.ChooseProviderWork;
import com.galmero.mcperumods.russkiecarsformcpe.utility.CommonUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.DataLoader;
import com.galmero.mcperumods.russkiecarsformcpe.utility.JsonUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.Metric;
import com.galmero.mcperumods.russkiecarsformcpe.utility.MopubProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.OneSignalApp;
import com.galmero.mcperumods.russkiecarsformcpe.utility.StartAppProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.SubscriptionProvider;
import com.galmero.mcperumods.russkiecarsformcpe.utility.YandexProviderUtility;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Implements InterstitialCallback so that each ad provider utility can report a failed splash
 * interstitial back here through callingFailInter.
 */
public class SplashActivity extends AppCompatActivity implements InterstitialCallback {

    private Animation topAnim, bottomAnim;
    private ImageView imageViewLogo;
    private TextView textAppName;

    private JsonUtility jsonUtility;
    private YandexProviderUtility yandexProvider;
    private AdmobProviderUtility admobProvider;
    private StartAppProviderUtility startAppProvider;
    private MopubProviderUtility mopubProvider;

    /**
     * Index into the provider priority order used by ChooseProviderWork. It starts at 0 and only
     * callingFailInter raises it; onDestroy and onPause read it to find the provider currently in
     * use.
     */
    private int priorityNumerator = 0;

    /**
     * Both are null until the DataLoader callback stores them, and the static content-list
     * builders below read cData directly.
     */
    public static DataLoader.JsonData mData;
    public static DataLoader.JsonContent cData;

    /**
     * Rebuilt by the castMapToArrayListContentData methods. Each list holds entries in the device
     * language, or entries in the default language when the device language has none.
     */
    public static List<Data> dataList;
    public static List<Data8> contentDataList8;
    public static List<Data9> contentDataList9;


    //////// Subscription
    // Default data
    public static String SUBSCRIPTION_WEEK_ID = "";

    // Provider
    SubscriptionProvider subscriptionProvider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideActionBar();
        setContentView(R.layout.activity_splash);

        //Animations
        topAnim = AnimationUtils.loadAnimation(this, R.anim.top_animation);
        bottomAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_animation);

        //set views
        textAppName = findViewById(R.id.textApp);
        imageViewLogo = findViewById(R.id.imageViewLogo);


        //set animation on views
        imageViewLogo.setAnimation(topAnim);
        textAppName.setAnimation(bottomAnim);
        // The callback receives the loaded data, the content and a context. On empty content
        // nothing else is set up, so jsonUtility stays null; onDestroy and onPause check for that.
        new DataLoader(SplashActivity.this).getData(((mData, cData, context) -> {
            if (cData.isEmpty()) {
                Intent intent = new Intent(context, ErrorActivity.class);
                context.startActivity(intent);
                finish();
            } else {
                // The static fields must be set before the steps below, because
                // prepareDefaultLang, prepareListingRows and the static cast methods read mData
                // and cData from these fields rather than from the callback parameters.
                SplashActivity.mData = mData;
                SplashActivity.cData = cData;


                //////// Subscription
                if(SplashActivity.mData.getSubscriptionId() != null) {
                    // Default data
                    SUBSCRIPTION_WEEK_ID = SplashActivity.mData.getSubscriptionId();
                }
                // Provider
                subscriptionProvider = SubscriptionProvider.INSTANCE;
                // Start the provider
                subscriptionProvider.initialize(this, SUBSCRIPTION_WEEK_ID);



                // Must run before the cast methods, whose fallback filter compares against
                // Setting.curDefaultLang.
                prepareDefaultLang();    //prepare
                prepareListingRows();    //prepare

                castMapToArrayListContentData8();
                castMapToArrayListContentData9();
                castMapToArrayListContentData();


                // The AppMetrica and OneSignal keys both come from the loaded data.
                initAppMetrica(SplashActivity.this, getApplication(), SplashActivity.mData.getMetrickey());
                initOneSignal(this, SplashActivity.mData.getOnesignal());
                // Each provider utility is created only when its section exists in the data, and
                // each registers this activity as its interstitial callback.
                jsonUtility = new JsonUtility(SplashActivity.mData);
                if (SplashActivity.mData.getYandexAds() != null) {
                    yandexProvider = new YandexProviderUtility(jsonUtility, getApplicationContext(), this);
                    yandexProvider.registerInterCallback(this);
                }
                if (SplashActivity.mData.getAdmob() != null) {
                    admobProvider = new AdmobProviderUtility(jsonUtility, getApplicationContext(), this);
                    admobProvider.registerInterCallback(this);
                }
                if (SplashActivity.mData.getStartApp() != null) {
                    startAppProvider = new StartAppProviderUtility(jsonUtility, this, this);
                    startAppProvider.registerInterCallback(this);
                }
                if (SplashActivity.mData.getMopubAds() != null) {
                    mopubProvider = new MopubProviderUtility(jsonUtility, this, this);
                    mopubProvider.registerInterCallback(this);
                }
                // Must follow provider creation and come before any showSplashInterGoIntent call,
                // since getProvider returns data sections that need their utility attached.
                actualizeProvidersList();


                //// Subscription
                // Get LiveData to observe
                LiveData<String> subscriptionPriceObservable = subscriptionProvider.getSubPriceLiveData();
                // Set Observer
                subscriptionPriceObservable.observe(SplashActivity.this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                    }
                });
                loadAdOk();
            }
        }));
    }


    /**
     * After 500 ms, subscribers go straight to MainActivity. Without an AdMob section, or with
     * app-open ads turned off, the interstitial chain starts. With app-open enabled and a
     * MyApplication instance, the app-open ad is shown first. For example, a non-subscriber with
     * an AdMob section, app-open enabled, a subscription id and paywall-on-splash set sees the
     * app-open ad, then PayWallActivity.
     */
    public void loadAdOk() {

        new Handler().postDelayed(() -> {
            if (mData.getAdmob() != null) {
                if (!subscriptionProvider.checkHasSubscription()) {
                    if (mData.getAdmob().getAdShowAppOpen()) {
                        Application application = getApplication();
                        // When the application is not a MyApplication, no app-open ad can be
                        // requested, and this branch opens MainActivity without the paywall check.
                        if (!(application instanceof MyApplication)) {
                            startMainActivity();
                        } else {
                            MyApplication myApplication = (MyApplication) application;
                            myApplication.showAdIfAvailable(
                                    SplashActivity.this,
                                    new MyApplication.OnShowAdCompleteListener() {
                                        @Override
                                        public void onShowAdComplete() {
                                            // The subscription is checked again after the ad,
                                            // because the result decides between the paywall and
                                            // the main screen.
                                            if (!subscriptionProvider.checkHasSubscription()) {                                                     ////// Subscription
                                                if (mData.getSubscriptionId() != null && mData.isPayWallShowSplash()) {
                                                    startPayWallActivity();
                                                } else {
                                                    startMainActivity();
                                                }
                                            } else {
                                                startMainActivity();
                                            }
                                        }
                                    });
                        }
                    } else {
                        showSplashInterGoIntent();
                    }
                } else {
                    startMainActivity();
                }
            } else {
                if (!subscriptionProvider.checkHasSubscription()) {
                    showSplashInterGoIntent();
                } else {
                    startMainActivity();
                }
            }
        }, 500);
    }

    /**
     * The finish call is posted 1000 ms later on the main looper, so this activity stays alive
     * while MainActivity starts. Only then does onDestroy run its MoPub cleanup.
     */
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Same pattern as startMainActivity, but finish is posted after 500 ms.
     */
    public void startPayWallActivity() {
        Intent intent = new Intent(this, PayWallActivity.class);
        startActivity(intent);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }


    private void hideActionBar() {
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        ActionBar actionBar = SplashActivity.this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }


    /**
     * Turns each entry of the first bonus map into a Data8 from its key and its "lang", "fulltext"
     * and "fullpic" values. It keeps the entries in the device language. For example, on an "ru"
     * device only the "ru" entries remain; with no matches it keeps the Setting.curDefaultLang
     * entries; if neither language is present the list ends up empty.
     */
    public static void castMapToArrayListContentData8() {
        List<Data8> newContentData = cData.getDataBonus1().entrySet().stream()
                .map(data -> new Data8(data.getKey(), data.getValue().get("lang"), data.getValue().get("fulltext"), data.getValue().get("fullpic")))
                .collect(Collectors.toList());
        contentDataList8 = newContentData.stream()
                .filter(data -> data.getLang().equals(getDeviceLang()))     //get only device language of data
                .collect(Collectors.toList());
        if (contentDataList8.isEmpty()) {
            contentDataList8 = newContentData.stream()
                    .filter(data -> data.getLang().equals(Setting.curDefaultLang))     //get only default language of data
                    .collect(Collectors.toList());
        }
    }

    /**
     * Same filtering and fallback as castMapToArrayListContentData8, applied to the second bonus
     * map and building Data9 items.
     */
    public static void castMapToArrayListContentData9() {
        List<Data9> newContentData = cData.getDataBonus2().entrySet().stream()
                .map(data -> new Data9(data.getKey(), data.getValue().get("lang"), data.getValue().get("fulltext"), data.getValue().get("fullpic")))
                .collect(Collectors.toList());
        contentDataList9 = newContentData.stream()
                .filter(data -> data.getLang().equals(getDeviceLang()))     //get only device language of data
                .collect(Collectors.toList());
        if (contentDataList9.isEmpty()) {
            contentDataList9 = newContentData.stream()
                    .filter(data -> data.getLang().equals(Setting.curDefaultLang))     //get only default language of data
                    .collect(Collectors.toList());
        }
    }

    /**
     * Same filtering and fallback, applied to the main content map. The extra "picurl" and "text"
     * values are used here for the list rows.
     */
    public static void castMapToArrayListContentData() {
        List<Data> newContentData = cData.getDataContent().entrySet().stream()
                .map(data -> new Data(data.getKey(), data.getValue().get("lang"), data.getValue().get("picurl"), data.getValue().get("text"), data.getValue().get("fulltext"), data.getValue().get("fullpic")))
                .collect(Collectors.toList());
        dataList = newContentData.stream()
                .filter(data -> data.getLang().equals(getDeviceLang()))     //get only device language of data
                .collect(Collectors.toList());
        if (dataList.isEmpty()) {
            dataList = newContentData.stream()
                    .filter(data -> data.getLang().equals(Setting.curDefaultLang))     //get only default language of data
                    .collect(Collectors.toList());
        }
    }


    /**
     * Shows the splash interstitial of the provider at the current priority index. The provider
     * opens the target screen afterwards, or reports failure through callingFailInter.
     */
    private void showSplashInterGoIntent() {
        Object ob = getProvider(priorityNumerator);

        // The target follows the same rule as the app-open path: a non-subscriber goes to the
        // paywall when a subscription id exists and paywall-on-splash is set, and to MainActivity
        // in every other case.
        Class<?> c;
        if (!subscriptionProvider.checkHasSubscription()) {                                                     ////// Subscription
            if (mData.getSubscriptionId() != null && mData.isPayWallShowSplash()) {
                c = PayWallActivity.class;
            } else {
                c = MainActivity.class;
            }
        } else {
            c = MainActivity.class;
        }

        // The provider is matched by its exact runtime class, so a subclass of these types matches
        // no branch and nothing is shown.
        if (ob.getClass() == YandexAds.class) {
            ((YandexAds) ob).getYandexProviderUtility().showSplashInterGoIntent(this, c, ob);
        }
        if (ob.getClass() == Admob.class) {
            ((Admob) ob).getAdmobProviderUtility().showSplashInterGoIntent(this, c, ob);
        }
        if (ob.getClass() == StartApp.class) {
            ((StartApp) ob).getStartAppProviderUtility().showSplashInterGoIntent(this, c, ob);
        }
        if (ob.getClass() == MopubAds.class) {
            ((MopubAds) ob).getMopubProviderUtility().showSplashInterGoIntent(this, c, ob);
        }

    }

    private Object getProvider(int priorityNumerator) {
        return ChooseProviderWork.getProvider(jsonUtility, priorityNumerator);
    }

    /**
     * This is true until priorityNumerator reaches the last configured provider's index.
     */
    private boolean isStillProviders() {
        // For example, with the last index at 2, calls at 0 and 1 return true, and at 2 it returns
        // false.
        int lastProviderIndex = ChooseProviderWork.getLastProviderIndex(jsonUtility);
        return lastProviderIndex != priorityNumerator;
    }

    /**
     * Stores each created provider utility in the matching section of jsonUtility's data. The null
     * checks mirror the creation conditions in onCreate, so a section is only written when it
     * exists.
     */
    private void actualizeProvidersList() {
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


    /**
     * Example with three providers (last index 2): a failure at 0 moves to 1 and retries after
     * 1500 ms, a failure at 1 moves to 2, and a failure at 2 opens MainActivity at once. That last
     * step skips the paywall and finishes without delay.
     */
    @Override
    public void callingFailInter() {
        if (isStillProviders()) {
            priorityNumerator++;
            new Handler().postDelayed(() -> {
                showSplashInterGoIntent();
            }, 1500);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Only the provider at the current priority index is checked. Its MoPub interstitial is
        // released when that provider is the one in use. There are no providers before the data
        // has arrived, or on the error path.
        super.onDestroy();
        if (jsonUtility == null) {
            return;
        }
        // Destroy mopub interstitial
        Object ob = getProvider(priorityNumerator);
        // The provider is looked up again by priorityNumerator, so only the one in use at
        // destruction time is considered.
        Class<?> c = ob.getClass();
        if (c == MopubAds.class) {
            ((MopubAds) ob).getMopubProviderUtility().mInterstitialAd.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped before the data callback has built jsonUtility, since getProvider needs it.
        if (jsonUtility == null) {
            return;
        }
        Object ob = getProvider(priorityNumerator);
        Class<?> c = ob.getClass();
        if (c == MopubAds.class) {
        }
    }

    private void initAppMetrica(Context context, Application application, String apiKey) {
        Metric metric = new Metric(context, application, apiKey);
        metric.initAppMetrica();
    }


    private void initOneSignal(Context context, String apiKey) {
        OneSignalApp oneSignalApp = new OneSignalApp(context, apiKey);
        oneSignalApp.initOneSignal();
    }


    private void prepareDefaultLang() {
        // A missing default language leaves Setting.curDefaultLang at its current value.
        if (mData.getDefaultlang() != null) {
            Setting.curDefaultLang = mData.getDefaultlang();
        }
    }

    private static String getDeviceLang() {
        // The default locale's language code, for example "en", is what content entries are
        // matched against.
        return Locale.getDefault().getLanguage();
    }

    private void prepareListingRows() {
        //// Common banner
        // number of list items between two banner rows
        int ad_item_between = CommonUtility.repeatingNumItemFrom2RowList(mData.getListingCommonBannerRow());
        // The spacing is derived from the listing banner row setting in the data, and the list
        // code reads it from Setting.ITEMS_PER_AD.
        Setting.ITEMS_PER_AD = ad_item_between;

        //// Banner Mopub
        if (mData.getMopubAds() != null) {
            // number of list items between two mopub banner rows
            Setting.ITEMS_PER_AD_MOPUB = CommonUtility.repeatingNumItemFrom2RowListMopub(mData.getMopubAds().getMopubListingBannerRow());
        }
    }

}
