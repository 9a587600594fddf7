/*
 * Checks where the splash screen sends the user under different served settings: to the main
 * screen, the paywall or the error screen, including when the provider first by priority fails. It
 * also checks that a second launch in the same process reuses what the first one loaded. Another
 * test checks that the app-open ad kept by MyApplication shows when the app returns and is then
 * replaced by a new one. Each test edits the served files through LocalServer before Phone.launch.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmero.mcperumods.russkiecarsformcpe.activity.ErrorActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.MainActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.PayWallActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Where the splash leads, and the app-open ad. */
@RunWith(AppRunner.class)
public class SplashTest {
    @Test
    public void splashInterstitialShownAndDismissedLeadsToMain() throws Exception {
        // MoPub goes first. Its interstitial shows and closes without a failure, and the splash
        // ends on the main screen.
        LocalServer.set("settings.json", "mopubAds.priority", 0);
        Activity top = Phone.launch();
        assertTrue(top instanceof MainActivity);
        assertFalse(SplashActivity.mData.getMopubAds().getBadConnection());
    }

    @Test
    public void failingProviderHandsOnToTheNextByPriority() throws Exception {
        LocalServer.set("settings.json", "yandexAds.yandexInterId", "");
        LocalServer.set("settings.json", "paywallShowSplash", true);
        Activity top = Phone.launch();
        assertTrue(SplashActivity.mData.getYandexAds().getBadConnection());
        // AdMob, next by priority, shows its interstitial and then the paywall the settings ask for.
        assertTrue(top instanceof PayWallActivity);
        assertFalse(SplashActivity.mData.getAdmob().getBadConnection());
    }

    @Test
    public void splashInterstitialThatCannotShowHandsOn() throws Exception {
        LocalServer.set("settings.json", "admob.priority", 0);
        // Phone.launch(true) with AdMob first ends with AdMob marked as failed, and the main
        // screen is still started.
        Phone.launch(true);
        assertTrue(SplashActivity.mData.getAdmob().getBadConnection());
        assertTrue(Phone.started.stream().anyMatch(i -> i.getComponent().getClassName().endsWith("MainActivity")));
    }

    @Test
    public void contentWithoutBonus2OpensErrorScreen() throws Exception {
        // Without bonus2 the content counts as empty, so the splash opens the error screen and
        // never starts the main one.
        LocalServer.set("data.json", "bonus2", null);
        Activity top = Phone.launch();
        assertTrue(top instanceof ErrorActivity);
        assertTrue(Phone.started.stream().noneMatch(i -> i.getComponent().getClassName().endsWith("MainActivity")));
    }

    @Test
    public void secondStartInTheSameProcessUsesTheCache() throws Exception {
        Activity first = Phone.launch();
        // Both served files are gone, so the second launch can reach the main screen only with
        // data kept from the first launch in this process.
        LocalServer.remove("settings.json");
        LocalServer.remove("data.json");
        Activity second = Phone.launch();
        assertTrue(second instanceof MainActivity);
        assertNotSame(first, second);
    }

    @Test
    public void appOpenAdLetsTheSplashGoOnAndShowsWhenTheAppComesBack() throws Exception {
        LocalServer.set("settings.json", "admob.adShowAppOpen", true);
        LocalServer.set("settings.json", "paywallShowSplash", true);
        assertTrue(Phone.launch() instanceof PayWallActivity);
        // The field is read by reflection under its name, so renaming appOpenAd in MyApplication
        // breaks this test.
        Field appOpenAd = MyApplication.class.getDeclaredField("appOpenAd");
        appOpenAd.setAccessible(true);
        Object loaded = appOpenAd.get(RuntimeEnvironment.getApplication());
        assertNotNull(loaded);
        // Pausing and stopping, then restarting and resuming, takes the app to the background and
        // back, which is when the app-open ad shows.
        Phone.topController().pause().stop();
        Phone.run(1000);
        Phone.topController().restart().resume();
        Phone.run(200);
        // Shown and dismissed over the paywall, then the next one loaded.
        assertNotSame(loaded, appOpenAd.get(RuntimeEnvironment.getApplication()));
        assertTrue(Phone.top() instanceof PayWallActivity);
    }
}
