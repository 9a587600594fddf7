/*
 * Checks the app's ad and content rules, mostly without opening screens: how often an interstitial
 * may show, the order providers are tried in, where ad rows go in a list, how often native ad
 * loading refreshes the list, and when loaded content counts as empty. Settings come from
 * stubs/server/settings.json, edited per test through settings() and parsed with Gson into
 * DataLoader.JsonData. Many checks go through static state (SplashActivity.mData,
 * Setting.countTapForm and Setting.ITEMS_PER_AD), so each test sets every static it relies on
 * before calling the code. The hand-over and banner tests instead edit the served settings with
 * LocalServer.set and open a content screen through openContent.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galmero.mcperumods.russkiecarsformcpe.activity.ContentActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.IProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.model.Admob;
import com.galmero.mcperumods.russkiecarsformcpe.model.MopubAds;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.galmero.mcperumods.russkiecarsformcpe.model.StartApp;
import com.galmero.mcperumods.russkiecarsformcpe.model.YandexAds;
import com.galmero.mcperumods.russkiecarsformcpe.utility.AdmobProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.ChooseProviderWork;
import com.galmero.mcperumods.russkiecarsformcpe.utility.CommonUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.DataLoader;
import com.galmero.mcperumods.russkiecarsformcpe.utility.JsonUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.MopubProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.StartAppProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.YandexProviderUtility;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.startapp.sdk.ads.banner.Banner;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** The rules the jobs rest on. */
@RunWith(AppRunner.class)
public class RulesTest {
    @Test
    public void checkCountInterOfEveryProvider() throws Exception {
        // mData is set before the JsonUtility is built from it. The loop sets it again for each
        // provider because the previous round leaves countInter at 3.
        SplashActivity.mData = settings(json -> json.addProperty("countInter", 1));
        JsonUtility jsonUtility = new JsonUtility(SplashActivity.mData);
        Context context = RuntimeEnvironment.getApplication();
        // One list lets the same four rules be checked against each provider's own
        // checkCountInter.
        List<IProviderUtility> providers = Arrays.asList(new AdmobProviderUtility(jsonUtility, context, null),
                new YandexProviderUtility(jsonUtility, context, null), new StartAppProviderUtility(jsonUtility, context, null),
                new MopubProviderUtility(jsonUtility, context, null));
        for (IProviderUtility provider : providers) {
            SplashActivity.mData = settings(json -> json.addProperty("countInter", 1));
            Setting.countTapForm = 0;
            // With countInter 1 even a count of 0 passes, while a count of 0 with countInter 3
            // fails below, so the rule for 1 is not the remainder test alone.
            assertTrue("a countInter of 1 passes every screen", provider.checkCountInter());
            // Only mData is replaced, not the providers, so the new countInter reaches
            // checkCountInter through the static field.
            SplashActivity.mData = settings(json -> json.addProperty("countInter", 3));
            Setting.countTapForm = 6;
            // 6 % 3 is 0, so the sixth screen passes; with 4 the remainder is 1 and it does not.
            assertTrue("a multiple of countInter passes", provider.checkCountInter());
            Setting.countTapForm = 4;
            assertFalse("other counts do not", provider.checkCountInter());
            Setting.countTapForm = 0;
            // 0 is a multiple of 3, yet it fails, because no screen has been counted yet.
            assertFalse("no screen yet does not", provider.checkCountInter());
        }
    }

    @Test
    public void providersSortByPriorityUpToTheLastIndex() throws Exception {
        // Priorities sort ascending: mopubAds at 0 comes first and admob at 7 last, and the sample
        // priorities put yandexAds before startapp between them.
        JsonUtility jsonUtility = new JsonUtility(settings(json -> {
            json.getAsJsonObject("mopubAds").addProperty("priority", 0);
            json.getAsJsonObject("admob").addProperty("priority", 7);
        }));
        assertEquals(MopubAds.class, ChooseProviderWork.getProvider(jsonUtility, 0).getClass());
        assertEquals(YandexAds.class, ChooseProviderWork.getProvider(jsonUtility, 1).getClass());
        assertEquals(StartApp.class, ChooseProviderWork.getProvider(jsonUtility, 2).getClass());
        assertEquals(Admob.class, ChooseProviderWork.getProvider(jsonUtility, 3).getClass());
        // The last index is the provider count minus one: 3 for four providers, and 0 once only
        // mopubAds is left in the settings.
        assertEquals(3, ChooseProviderWork.getLastProviderIndex(jsonUtility));
        assertEquals(0, ChooseProviderWork.getLastProviderIndex(new JsonUtility(settings(json -> {
            json.remove("yandexAds");
            json.remove("admob");
            json.remove("startapp");
        }))));
    }

    @Test
    public void commonUtilitySpacingAndFind() {
        // Spacing for two-row lists: 0 gives 0 and 3 gives 6. The MoPub variant gives 0 for 0 and
        // 5 for 2.
        assertEquals(0, CommonUtility.repeatingNumItemFrom2RowList(0));
        assertEquals(6, CommonUtility.repeatingNumItemFrom2RowList(3));
        assertEquals(0, CommonUtility.repeatingNumItemFrom2RowListMopub(0));
        assertEquals(5, CommonUtility.repeatingNumItemFrom2RowListMopub(2));
        List<Object> objects = Arrays.asList(null, 1, "a", 2L);
        // find skips the leading null and returns the first element whose class is exactly the one
        // asked for.
        assertEquals(Long.valueOf(2), CommonUtility.find(objects, Long.class));
        // 1 and 2L are both Numbers, but neither has the class Number itself, so the match is by
        // exact class, not by instanceof.
        assertNull("the exact class only", CommonUtility.find(objects, Number.class));
        assertNull(CommonUtility.find(Collections.emptyList(), String.class));
    }

    @Test
    public void listAdSlotsLandAfterEveryItemsPerAdItems() throws Exception {
        // An empty edit keeps the sample settings as they are.
        SplashActivity.mData = settings(json -> {
        });
        JsonUtility jsonUtility = new JsonUtility(SplashActivity.mData);
        Context context = RuntimeEnvironment.getApplication();
        // ITEMS_PER_AD is static, so it is set before each listing call that depends on it.
        Setting.ITEMS_PER_AD = 2;
        ArrayList<Object> list = items(5);
        new AdmobProviderUtility(jsonUtility, context, null).addAdMobNativeAdsListing(SplashActivity.mData.getAdmob(), list);
        // Five items with one ad after every two give items 0-1, an ad at 2, items 2-3, an ad at
        // 5, then item 4: 7 rows. The lone last item gets no ad after it.
        assertSlots(list, NativeAd.class, 7, 2, 5);
        ArrayList<Object> empty = items(0);
        new AdmobProviderUtility(jsonUtility, context, null).addAdMobNativeAdsListing(SplashActivity.mData.getAdmob(), empty);
        assertTrue(empty.isEmpty());
        list = items(5);
        new StartAppProviderUtility(jsonUtility, context, null).addStartAppAdsListing(SplashActivity.mData.getStartApp(), list);
        assertSlots(list, Banner.class, 7, 2, 5);
        Setting.ITEMS_PER_AD = 4;
        list = items(10);
        new YandexProviderUtility(jsonUtility, context, null).addYandexAdsBannerListing(SplashActivity.mData.getYandexAds(), list);
        // Ten items at four per ad give ads at 4 and 9, after items 0-3 and 4-7, then items 8-9
        // with no ad: 12 rows.
        assertSlots(list, BannerAdView.class, 12, 4, 9);
    }

    @Test
    public void loadNativeAdRefreshesTheListAtTheFourthAdAndAtTheEnd() throws Exception {
        // refreshes puts native ads in the slots for ITEMS_PER_AD 2. 7 rows hold 2 ads and refresh
        // once, at the end. 20 rows hold 6 ads (at 2, 5, 8, 11, 14 and 17) and refresh twice: at
        // the fourth ad and at the end.
        assertEquals(1, refreshes(7, "sample-admob-native"));
        assertEquals(2, refreshes(20, "sample-admob-native"));
        // One row has no ad slot, so nothing loads and nothing refreshes.
        assertEquals("a list shorter than ITEMS_PER_AD", 0, refreshes(1, "sample-admob-native"));
        // An empty admobNative id makes the AdLoader here report a failure, and the chain stops
        // after a single refresh.
        assertEquals("a failed load ends the chain with a refresh", 1, refreshes(7, ""));
    }

    @Test
    public void failedInterstitialHandsOnToTheNextProviderAfterAPause() throws Exception {
        // AdMob goes first, its interstitial id is empty so it fails, and countInter 1 asks for an
        // interstitial on this very screen.
        LocalServer.set("settings.json", "admob.priority", 0);
        LocalServer.set("settings.json", "admob.admobInter", "");
        LocalServer.set("settings.json", "countInter", 1);
        openContent();
        assertTrue(SplashActivity.mData.getAdmob().getBadConnection());
        // Right after the failure, Yandex has loaded nothing. The hand-over waits, so the run that
        // follows must outlast that pause.
        assertNull(SplashActivity.mData.getYandexAds().getYandexProviderUtility().mInterstitialAd);
        Phone.run(1500);
        assertNotNull(SplashActivity.mData.getYandexAds().getYandexProviderUtility().mInterstitialAd);
    }

    @Test
    public void failedYandexInterstitialHandsOnToo() throws Exception {
        // Only the Yandex interstitial id is emptied. The priorities stay as in the sample, with
        // AdMob the one expected to take over after the pause.
        LocalServer.set("settings.json", "yandexAds.yandexInterId", "");
        LocalServer.set("settings.json", "countInter", 1);
        openContent();
        assertNull(SplashActivity.mData.getAdmob().getAdmobProviderUtility().mInterstitialAd);
        Phone.run(1500);
        assertNotNull(SplashActivity.mData.getAdmob().getAdmobProviderUtility().mInterstitialAd);
    }

    @Test
    public void bannerThatIsOffHandsOnToTheNextProvider() throws Exception {
        // StartApp goes first with its banner switched off. That counts as a failure and marks it
        // badConnection, and the shared banner view is still shown by the next provider.
        LocalServer.set("settings.json", "startapp.priority", 0);
        LocalServer.set("settings.json", "startapp.adShowBanner", false);
        Activity content = openContent();
        assertTrue(SplashActivity.mData.getStartApp().getBadConnection());
        assertEquals(View.VISIBLE, content.findViewById(R.id.banner_ad_view).getVisibility());
    }

    @Test
    public void bannersOffUpToTheLastProviderShowNone() throws Exception {
        // Removing yandexAds and admob leaves startapp and mopubAds, both with banners off, so the
        // chain runs out of providers.
        LocalServer.set("settings.json", "yandexAds", null);
        LocalServer.set("settings.json", "admob", null);
        LocalServer.set("settings.json", "startapp.adShowBanner", false);
        LocalServer.set("settings.json", "mopubAds.adShowBanner", false);
        Activity content = openContent();
        assertTrue(content instanceof ContentActivity);
        // Running out of providers hides both banner containers while the content screen still
        // opens.
        assertEquals(View.GONE, content.findViewById(R.id.layoutAdView).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.bannerMoPub).getVisibility());
    }

    @Test
    public void contentIsEmptyWhenAnyPartIsMissing() throws Exception {
        // The relative path is resolved against the working directory, so the tests must run from
        // the directory that holds stubs/server.
        String sample = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        assertFalse(new Gson().fromJson(sample, DataLoader.JsonContent.class).isEmpty());
        for (String part : new String[]{"data", "bonus1", "bonus2"}) {
            // Each round parses the sample afresh because remove changes the object.
            JsonObject json = JsonParser.parseString(sample).getAsJsonObject();
            json.remove(part);
            assertTrue(part, new Gson().fromJson(json, DataLoader.JsonContent.class).isEmpty());
        }
    }

    /**
     * Opens an item screen with the key lada_en and returns whatever activity is on top after
     * Phone.run(500).
     */
    private static Activity openContent() throws Exception {
        Activity main = Phone.launch();
        Phone.open(new Intent(main, ContentActivity.class).putExtra("contentKey", "lada_en"));
        return Phone.run(500);
    }

    /** How often loadNativeAd asks the list to refresh over a list of that many rows. */
    private static int refreshes(int size, String admobNative) throws Exception {
        SplashActivity.mData = settings(json -> json.getAsJsonObject("admob").addProperty("admobNative", admobNative));
        Setting.ITEMS_PER_AD = 2;
        ArrayList<Object> list = items(size);
        // Ad slots at 2, 5, 8 and onward match where the listing puts them for ITEMS_PER_AD 2, and
        // loadNativeAds works on these rows.
        for (int i = 2; i < size; i += 3) {
            list.set(i, new NativeAd() {
            });
        }
        AdmobProviderUtility admob = new AdmobProviderUtility(new JsonUtility(SplashActivity.mData), RuntimeEnvironment.getApplication(), null);
        // A one-slot array lets the lambda count, since a captured local int would have to be
        // effectively final.
        int[] count = {0};
        admob.registerCallNotifyForRecycler(() -> count[0]++);
        admob.loadNativeAds(SplashActivity.mData.getAdmob(), list);
        // The loader answers by posting to the main looper, so nothing is counted until the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }

    private static ArrayList<Object> items(int count) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add("item " + i);
        }
        return list;
    }

    /**
     * Checks the row count, that each given slot holds the type, and that no other row does, by
     * comparing the number of such rows with the number of slots.
     */
    private static void assertSlots(List<Object> list, Class<?> type, int size, int... slots) {
        assertEquals(size, list.size());
        int ads = 0;
        for (int slot : slots) {
            assertTrue(type.isInstance(list.get(slot)));
        }
        for (Object row : list) {
            ads += type.isInstance(row) ? 1 : 0;
        }
        assertEquals(slots.length, ads);
    }

    static DataLoader.JsonData settings(Consumer<JsonObject> edit) throws Exception {
        // Applies the edit to the raw JSON before Gson builds the typed settings, so an edit may
        // add, change or remove any key the model reads.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/settings.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(json);
        return new Gson().fromJson(json, DataLoader.JsonData.class);
    }
}
