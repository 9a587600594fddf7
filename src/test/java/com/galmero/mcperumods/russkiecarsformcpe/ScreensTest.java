/*
 * Walks through the screens a user reaches: an item screen with its text, image, native ad and
 * interstitial, the two bonus screens, and the bar buttons with the dialog that rate and mail go
 * through. Each test starts the app with Phone.launch and moves on by clicking views and running
 * the app with Phone.run. Links and mail are checked by unwrapping the chooser intent the app
 * started last, through chosen().
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmero.mcperumods.russkiecarsformcpe.activity.ContentActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.Screen8Activity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.Screen9Activity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The item screen, the bonus screens, and the bar and its dialog. */
@RunWith(AppRunner.class)
public class ScreensTest {
    @Test
    public void itemScreenShowsTheItemAnAdBannerAndAnInterstitialEveryCountInterScreens() throws Exception {
        // AdMob goes first, so its interstitial is the one checked.
        LocalServer.set("settings.json", "admob.priority", 0);
        ListTest.click(Phone.launch(), 0);
        Activity content = Phone.run(3000);
        assertTrue(content instanceof ContentActivity);
        assertEquals("The classic Lada sedan for your world.", text(content, R.id.tv));
        assertEquals("Lada 2107", text(content, R.id.article_text));
        assertEquals(View.VISIBLE, content.findViewById(R.id.img).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.mynative).getVisibility());
        // countInter is 2: the first item screen shows no interstitial, the second one does.
        assertNull(SplashActivity.mData.getAdmob().getAdmobProviderUtility().mInterstitialAd);
        // Going back to the list and opening the second row, uaz_en, reaches the item screen that
        // loads the AdMob interstitial.
        content.findViewById(R.id.buttonBack).performClick();
        ListTest.click(Phone.run(500), 1);
        assertEquals("uaz_en", Phone.run(1000).getIntent().getStringExtra("contentKey"));
        assertNotNull(SplashActivity.mData.getAdmob().getAdmobProviderUtility().mInterstitialAd);
    }

    @Test
    public void bonusScreensShowTheFirstBonusEntries() throws Exception {
        ListTest.click(Phone.launch(), 0);
        // The bonus button on the item screen opens Screen8 with the first bonus entry, and its
        // own button leads on to Screen9.
        Phone.run(500).findViewById(R.id.buttonScreen8).performClick();
        Activity screen8 = Phone.run(3000);
        assertTrue(screen8 instanceof Screen8Activity);
        assertEquals("Bonus: a garage to keep your cars in.", text(screen8, R.id.tv));
        assertEquals(View.VISIBLE, screen8.findViewById(R.id.img).getVisibility());
        screen8.findViewById(R.id.buttonScreen8).performClick();
        Activity screen9 = Phone.run(1000);
        assertTrue(screen9 instanceof Screen9Activity);
        assertEquals("Bonus: a long road to drive on.", text(screen9, R.id.tv));
    }

    @Test
    public void barButtonsRateWriteToUsPolicyAndBonus() throws Exception {
        Activity main = Phone.launch();
        main.findViewById(R.id.buttonBar1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first popup button rates the app with a view intent for the store page, and the
        // dialog closes.
        dialog.findViewById(R.id.buttonPopup1).performClick();
        Intent rate = chosen();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galmero.mcperumods.russkiecarsformcpe", rate.getDataString());
        assertTrue(!dialog.isShowing());

        main.findViewById(R.id.buttonBar1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPopup2).performClick();
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Mail goes through a SENDTO mailto link, with the address percent-encoded and a subject
        // added.
        assertTrue(mail.getDataString().startsWith("mailto:dev%40example.org?subject="));

        main.findViewById(R.id.buttonBar2).performClick();
        assertEquals("https://example.org/privacy", chosen().getDataString());

        main.findViewById(R.id.buttonBar3).performClick();
        // The third bar button opens the first bonus screen.
        assertTrue(Phone.run(500) instanceof Screen8Activity);
    }

    /** The intent inside the chooser the app started last. */
    static Intent chosen() {
        Phone.run(100);
        Intent chooser = Phone.started.get(Phone.started.size() - 1);
        // The last started intent must be a chooser; the intent it wraps sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
