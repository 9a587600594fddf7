/*
 * Launches with paywallShowSplash on, so the paywall screen comes first, and checks what it shows
 * and where its buttons lead. Settings edits cover the fallbacks for a bad colour, a broken
 * picture and missing terms. The last test delivers a purchase straight to SubscriptionProvider's
 * private listener, which turns the user into a subscriber, and then checks that the list loses
 * its ads.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galmero.mcperumods.russkiecarsformcpe.activity.ContentActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.MainActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.PayWallActivity;
import com.galmero.mcperumods.russkiecarsformcpe.utility.SubscriptionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.Collections;

/** The paywall and the subscription. */
@RunWith(AppRunner.class)
public class PayWallTest {
    @Test
    public void payWallShowsPriceAndColourAndNoLeadsToTheList() throws Exception {
        LocalServer.set("settings.json", "paywallShowSplash", true);
        Activity payWall = Phone.launch();
        assertTrue(payWall instanceof PayWallActivity);
        TextView price = payWall.findViewById(R.id.pay_wall_text_prise);
        assertEquals("$1.99", price.getText().toString());
        // A new value posted to the LiveData must reach the shown price; run(100) lets the main
        // looper deliver it.
        SubscriptionProvider.INSTANCE.getSubPriceLiveData().postValue("$2.49");
        Phone.run(100);
        assertEquals("$2.49", price.getText().toString());
        // The settings' paywallColor paints both the continue button's background and the price
        // text.
        assertEquals(Color.parseColor("#E53935"), ((ColorDrawable) payWall.findViewById(R.id.pay_wall_button_continue).getBackground()).getColor());
        assertEquals(Color.parseColor("#E53935"), price.getCurrentTextColor());
        payWall.findViewById(R.id.pay_wall_text_no).performClick();
        assertTrue(Phone.run(500) instanceof MainActivity);
    }

    @Test
    public void badColourBrokenPictureNoTermsAndBackAsTaskRoot() throws Exception {
        LocalServer.set("settings.json", "paywallShowSplash", true);
        // Each of these must fall back: the colour to #056FDD, the picture to the default drawable
        // and the terms link to doing nothing.
        LocalServer.set("settings.json", "paywallColor", "not a colour");
        LocalServer.set("settings.json", "paywallImg", "http://localhost:8765/img/missing.png");
        LocalServer.set("settings.json", "termsurl", null);
        Activity payWall = Phone.launch();
        assertEquals(Color.parseColor("#056FDD"), ((TextView) payWall.findViewById(R.id.pay_wall_text_prise)).getCurrentTextColor());
        ImageView picture = payWall.findViewById(R.id.main_img);
        assertEquals(R.drawable.pay_wall_main_default_photo, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Counting started intents shows that a terms tap without termsurl starts nothing at all,
        // not even a browser.
        int startedBefore = Phone.started.size();
        payWall.findViewById(R.id.pay_wall_text_terms).performClick();
        Phone.run(100);
        assertEquals(startedBefore, Phone.started.size());
        // Back on the paywall, the only screen, must open the list and finish the paywall rather
        // than leave the app.
        payWall.onBackPressed();
        assertTrue(Phone.run(500) instanceof MainActivity);
        assertTrue(payWall.isFinishing());
    }

    @Test
    public void unpaidUserSeesAdsAndAPurchaseMakesASubscriberWithNoAdsOrPaywall() throws Exception {
        LocalServer.set("settings.json", "paywallShowSplash", true);
        Activity payWall = Phone.launch();
        // The reset statics leave no subscription, so the list shows 7 rows, ads included.
        assertFalse(SubscriptionProvider.INSTANCE.checkHasSubscription());
        payWall.findViewById(R.id.pay_wall_text_no).performClick();
        assertEquals(7, ListTest.rows(Phone.run(500)).size());

        // Reflection reaches the private listener so that the purchase arrives the way the billing
        // client would deliver it.
        Field field = SubscriptionProvider.class.getDeclaredField("purchasesUpdatedListener");
        field.setAccessible(true);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        Purchase purchase = new Purchase("{\"productId\":\"sample_weekly_subscription\",\"purchaseToken\":\"token\",\"purchaseState\":1}", "signature");
        ((PurchasesUpdatedListener) field.get(SubscriptionProvider.INSTANCE)).onPurchasesUpdated(ok, Collections.singletonList(purchase));
        assertTrue(SubscriptionProvider.INSTANCE.checkHasSubscription());

        // Relaunched as a subscriber, the app skips the paywall and lists only the 5 items, so
        // position 2 is the third item, volga_en, not an ad.
        Activity main = Phone.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(5, ListTest.rows(main).size());
        ListTest.click(main, 2);
        Activity content = Phone.run(500);
        assertTrue(content instanceof ContentActivity);
        assertEquals("volga_en", content.getIntent().getStringExtra("contentKey"));
    }
}
