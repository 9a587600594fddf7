/*
 * Makes each ad provider first in turn by setting its priority to 0 in settings.json, then checks
 * the content list: its grid, which rows hold ads and that clicks reach the right item. The
 * helpers read MainActivity's private contentAdsList by reflection and click item views by adapter
 * position, and Phone.run lets the started screen open. Every provider must give the same shape,
 * which assertAdRowsAre pins down.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmero.mcperumods.russkiecarsformcpe.activity.ContentActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.MainActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.PayWallActivity;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.startapp.sdk.ads.banner.Banner;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.List;

/** The content list with the first provider's list ads, and opening an item. */
@RunWith(AppRunner.class)
public class ListTest {
    @Test
    public void yandexNativesInATwoColumnGridSpanTheRow() throws Exception {
        Activity main = Phone.launch();
        // With no priority change Yandex natives come first, and the default view mode lays the
        // list out in two columns.
        assertEquals(2, ((GridLayoutManager) list(main).getLayoutManager()).getSpanCount());
        assertAdRowsAre(main, NativeBannerView.class);
    }

    @Test
    public void anotherViewModeListsOneColumnOfOneLineRows() throws Exception {
        // Any mode other than the reset value "0" gives one column; it is set before launch, after
        // AppRunner's reset.
        Setting.curSetValViewModCategory = "1";
        Activity main = Phone.launch();
        assertEquals(1, ((GridLayoutManager) list(main).getLayoutManager()).getSpanCount());
        // One-column rows carry their title in textButtonLine, not in the grid's textButton.
        TextView title = list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textButtonLine);
        assertEquals("Lada 2107", title.getText().toString());
    }

    @Test
    public void yandexBanners() throws Exception {
        // With yandexShowNative off, Yandex fills the ad rows with banners instead.
        LocalServer.set("settings.json", "yandexAds.yandexShowNative", false);
        assertAdRowsAre(Phone.launch(), BannerAdView.class);
    }

    @Test
    public void adMobNativesReplaceTheirPlaceholdersAndTheListShowsThem() throws Exception {
        LocalServer.set("settings.json", "admob.priority", 0);
        Activity main = Phone.launch();
        assertAdRowsAre(main, NativeAd.class);
        // Rows 2 and 5 must hold the loaded ads themselves, each with the body "Sponsored".
        assertEquals("Sponsored", ((NativeAd) rows(main).get(2)).getBody());
        assertEquals("Sponsored", ((NativeAd) rows(main).get(5)).getBody());
        View adRow = list(main).findViewHolderForAdapterPosition(2).itemView;
        // The ad row's mynative view must be visible, or a loaded ad would stay hidden.
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.mynative).getVisibility());
    }

    @Test
    public void adMobBanners() throws Exception {
        LocalServer.set("settings.json", "admob.priority", 0);
        LocalServer.set("settings.json", "admob.adShowNative", false);
        assertAdRowsAre(Phone.launch(), AdView.class);
    }

    @Test
    public void startAppBanners() throws Exception {
        LocalServer.set("settings.json", "startapp.priority", 0);
        assertAdRowsAre(Phone.launch(), Banner.class);
    }

    @Test
    public void startAppBannersThatFailLeaveTheItemsListed() throws Exception {
        LocalServer.set("settings.json", "startapp.priority", 0);
        LocalServer.set("settings.json", "startapp.startAppId", "");
        Activity main = Phone.launch();
        assertAdRowsAre(main, Banner.class);
        // Even when the banners fail the rows keep their places: positions 0, 1, 3 and 4 are
        // items, so position 4 is the fourth item, kamaz_en.
        click(main, 4);
        assertEquals("kamaz_en", Phone.run(500).getIntent().getStringExtra("contentKey"));
    }

    @Test
    public void moPubNativesThroughItsAdapterAndAClickPastAnAdOpensTheRightItem() throws Exception {
        LocalServer.set("settings.json", "mopubAds.priority", 0);
        Activity main = Phone.launch();
        MoPubRecyclerAdapter adapter = (MoPubRecyclerAdapter) list(main).getAdapter();
        // MoPub wraps the list adapter, so its own count (5 items + 2 ads = 7) and isAd are
        // checked instead of contentAdsList.
        assertEquals(7, adapter.getItemCount());
        GridLayoutManager grid = (GridLayoutManager) list(main).getLayoutManager();
        for (int i = 0; i < 7; i++) {
            assertEquals(i == 2 || i == 5, adapter.isAd(i));
            assertEquals(i == 2 || i == 5 ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(i));
        }
        click(main, 4);
        assertEquals("kamaz_en", Phone.run(500).getIntent().getStringExtra("contentKey"));
    }

    @Test
    public void itemInPaywallShowDataOpensThePaywallOthersTheirContent() throws Exception {
        // The paywall opens first, and its "no" button leads to the list.
        LocalServer.set("settings.json", "paywallShowSplash", true);
        Activity payWall = Phone.launch();
        payWall.findViewById(R.id.pay_wall_text_no).performClick();
        Activity main = Phone.run(500);
        assertTrue(main instanceof MainActivity);
        // Position 3 is the third item (the ad sits at 2), which is expected to open the paywall
        // instead of its content.
        click(main, 3);
        assertTrue(Phone.run(500) instanceof PayWallActivity);
        // Backing out of the paywall returns to the list, where the first item opens its own
        // content.
        Phone.top().onBackPressed();
        click(Phone.run(500), 0);
        Activity content = Phone.run(500);
        assertTrue(content instanceof ContentActivity);
        assertEquals("lada_en", content.getIntent().getStringExtra("contentKey"));
    }

    static RecyclerView list(Activity main) {
        return main.findViewById(R.id.rv);
    }

    static void click(Activity main, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must pick positions on screen.
        list(main).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @SuppressWarnings("unchecked")
    static List<Object> rows(Activity main) throws Exception {
        // The field is private to MainActivity and reached by name, so renaming it breaks these
        // tests at run time, not at compile time.
        Field field = MainActivity.class.getDeclaredField("contentAdsList");
        field.setAccessible(true);
        return (List<Object>) field.get(main);
    }

    /** Five items with an ad after every two (ITEMS_PER_AD), each ad spanning both columns. */
    private static void assertAdRowsAre(Activity main, Class<?> type) throws Exception {
        assertTrue(main instanceof MainActivity);
        List<Object> rows = rows(main);
        // 7 rows = 5 items + an ad after every two items: 0 and 1 are items, 2 is an ad, 3 and 4
        // are items, 5 is an ad, 6 is an item.
        assertEquals(7, rows.size());
        GridLayoutManager grid = (GridLayoutManager) list(main).getLayoutManager();
        for (int i = 0; i < 7; i++) {
            boolean ad = i == 2 || i == 5;
            assertEquals(ad, type.isInstance(rows.get(i)));
            // Span size must be 2 for an ad and 1 for an item.
            assertEquals(ad ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(i));
        }
    }
}
