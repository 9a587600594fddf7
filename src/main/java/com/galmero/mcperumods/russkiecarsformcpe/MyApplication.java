/*
 * Keeps at most one app-open ad and shows it when the process comes back to the foreground.
 * onCreate registers the application for both activity callbacks and process lifecycle events.
 * onActivityStarted tracks the screen to show over, and ON_START hands that screen to
 * showAdIfAvailable. That method shows the held ad or, with none, asks loadAd for one, whose
 * callback fills appOpenAd. isLoadingAd and isShowingAd stop overlapping loads and shows, and
 * isAppOpenAllowed reads the splash's static settings on every call, so nothing loads before those
 * settings arrive.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;
import com.galmero.mcperumods.russkiecarsformcpe.model.Admob;
import com.galmero.mcperumods.russkiecarsformcpe.utility.SubscriptionProvider;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps an AdMob app-open ad (the admob block's admobId) when the settings turn adShowAppOpen on,
 * and shows it when the app comes back to the foreground. Subscribers get none.
 */
public class MyApplication extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Null until a load succeeds and again after each show ends, which is what lets loadAd fetch
     * the next one.
     */
    private AppOpenAd appOpenAd;
    /**
     * True from the load call until its callback, so another loadAd in the meantime returns at
     * once.
     */
    private boolean isLoadingAd = false;
    /**
     * True from show() until dismissal or failure; it blocks a second show and keeps
     * currentActivity fixed meanwhile.
     */
    private boolean isShowingAd = false;
    /**
     * The last activity started while no ad was up, cleared when it is destroyed; null means there
     * is nothing to show over.
     */
    private Activity currentActivity;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // The process observer gives one ON_START when the whole app returns, not one per screen,
        // while the activity callbacks keep currentActivity current.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Called through MyApplication_LifecycleAdapter when the process comes back to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // With no tracked activity there is nothing to show over; the empty listener means this
        // caller waits for nothing.
        if (currentActivity != null) {
            showAdIfAvailable(currentActivity, () -> {
            });
        }
    }

    /**
     * Shows a loaded ad and calls the listener once it is dismissed. With none ready, the listener
     * is called at once and an ad is loaded for the next time.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        // A show already in progress returns without calling the listener.
        if (isShowingAd) {
            return;
        }
        // When the settings forbid the ad, the listener still runs at once, and loadAd declines
        // too, so nothing is fetched.
        if (appOpenAd == null || !isAppOpenAllowed()) {
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad first lets the loadAd below start a fresh load, since loadAd
                // skips while an ad is held.
                appOpenAd = null;
                isShowingAd = false;
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show is handled like a dismissal: the ad is dropped, the listener is
                // told and a new load starts.
                onAdDismissedFullScreenContent();
            }
        });
        // Set before show() so that onActivityStarted for the ad's own screen does not replace
        // currentActivity.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    private void loadAd(Context context) {
        if (isLoadingAd || appOpenAd != null || !isAppOpenAllowed()) {
            return;
        }
        isLoadingAd = true;
        // isAppOpenAllowed has just checked that mData and its admob block are non-null, so this
        // chain has values to read.
        AppOpenAd.load(context, SplashActivity.mData.getAdmob().getAdmobId(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure only clears the flag; the next attempt to show starts another
                        // load.
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * The settings arrive with the splash; until then, and for subscribers, there is no app-open ad.
     */
    private boolean isAppOpenAllowed() {
        if (SplashActivity.mData == null) {
            return false;
        }
        Admob admob = SplashActivity.mData.getAdmob();
        // Boolean.TRUE.equals treats a missing (null) flag as off.
        return admob != null && Boolean.TRUE.equals(admob.getAdShowAppOpen())
                && !SubscriptionProvider.INSTANCE.checkHasSubscription();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked screen's destruction clears it, so no ad is ever shown over a destroyed
        // activity.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
