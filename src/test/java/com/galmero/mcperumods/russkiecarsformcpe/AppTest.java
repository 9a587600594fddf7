/*
 * End-to-end checks that launch the app through Phone against LocalServer's stub files and read
 * the outcome from SplashActivity's statics, the files cache and the views. Each test starts from
 * statics that AppRunner has reset. A test changes the settings with LocalServer.set before
 * Phone.launch, and those changes are cleared before the next test.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmero.mcperumods.russkiecarsformcpe.activity.MainActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;

import com.onesignal.OneSignal;
import com.yandex.metrica.YandexMetrica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

@RunWith(AppRunner.class)
public class AppTest {
    /** The splash loads settings and content from the server, caches them, and the list shows the items. */
    @Test
    public void startLoadsSettingsAndContentAndListsTheItems() throws Exception {
        Activity top = Phone.launch();
        assertTrue(top instanceof MainActivity);
        // The metrica key comes from settings.json, which shows the settings reached mData.
        assertEquals("sample-metrica-key", SplashActivity.mData.getMetrickey());
        assertEquals(5, SplashActivity.dataList.size());
        File cache = RuntimeEnvironment.getApplication().getFilesDir();
        // The cached files must match the served stubs byte for byte, so any rewrite of the JSON
        // when it is saved fails here.
        for (String name : new String[]{"settings.json", "data.json"}) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server", name)), Files.readAllBytes(new File(cache, name).toPath()));
        }
        RecyclerView rv = top.findViewById(R.id.rv);
        // Child 0 is the first item's row, since the first ad comes at position 2.
        TextView title = rv.getChildAt(0).findViewById(R.id.textButton);
        assertEquals("Lada 2107", title.getText().toString());
    }

    /** Each list keeps the device language's entries, else those of defaultlang. */
    @Test
    public void listsKeepTheDeviceLanguageElseTheDefaultLanguage() throws Exception {
        // Setting defaultlang to ru makes the fallback differ from English, so the two launches
        // can be told apart.
        LocalServer.set("settings.json", "defaultlang", "ru");
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.ENGLISH);
            Phone.launch();
            assertEquals("Lada 2107", SplashActivity.dataList.get(0).getText());
            // German entries are not expected in the stub, so every list must fall back to
            // defaultlang: five Russian items and the Russian bonus texts.
            Locale.setDefault(Locale.GERMAN);
            Phone.launch();
            assertEquals(5, SplashActivity.dataList.size());
            assertEquals("ВАЗ 2107", SplashActivity.dataList.get(0).getText());
            assertEquals("Бонус: гараж для твоих машин.", SplashActivity.contentDataList8.get(0).getFulltext());
            assertEquals("Бонус: длинная дорога для поездок.", SplashActivity.contentDataList9.get(0).getFulltext());
        } finally {
            // Locale's default is JVM-wide; restoring it keeps later tests in the device language.
            Locale.setDefault(device);
        }
    }

    /** Analytics and push are started with the settings' keys. */
    @Test
    public void analyticsAndPushGetTheirKeysFromTheSettings() throws Exception {
        // Both are cleared first, so the asserts can only pass if this launch set them.
        YandexMetrica.activatedConfig = null;
        OneSignal.appId = null;
        Phone.launch();
        assertEquals("sample-metrica-key", YandexMetrica.activatedConfig.apiKey);
        assertEquals(Boolean.FALSE, YandexMetrica.activatedConfig.locationTracking);
        assertSame(RuntimeEnvironment.getApplication(), YandexMetrica.trackedApplication);
        assertEquals("sample-onesignal-app", OneSignal.appId);
    }

    /** Back on the list sends the task to the background and keeps the list. */
    @Test
    public void backOnTheListSendsTheTaskToTheBackground() throws Exception {
        Activity main = Phone.launch();
        // Back must move the task rather than finish the list, so the activity stays alive for the
        // user's return.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }
}
