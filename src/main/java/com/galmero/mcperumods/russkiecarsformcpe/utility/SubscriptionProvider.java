/*
 * Keeps a single Google Play Billing client that finds out whether the user holds the weekly
 * subscription and lets the user buy it. initialize must run first: it opens the SharedPreferences
 * file and connects, and on a successful connection it queries existing subscriptions and the
 * product's price. The price reaches the UI through a LiveData, purchases return through
 * purchasesUpdatedListener and are acknowledged, and the result is kept as a boolean in
 * preferences that checkHasSubscription reads.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionProvider {
    /**
     * Product ids sent in the SKU details query; initialize adds the id to it on each successful
     * connection.
     */
    private List<String> skuList = new ArrayList<>();
    /**
     * Details from the last non-empty query; startSubscription needs them before it can launch the
     * purchase flow.
     */
    private List<SkuDetails> mySkuDetailsList = new ArrayList<>();
    /**
     * Process-wide singleton; the private constructor prevents other instances.
     */
    public static final SubscriptionProvider INSTANCE = new SubscriptionProvider();

    /**
     * Null until initialize runs, so checkHasSubscription throws NullPointerException if called
     * first.
     */
    private SharedPreferences preferences;

    private BillingClient billingClient;
    private MutableLiveData<String> subPriceLiveData;

    private static final String PREFERENCES_NAME = "subscription";
    private static final String HAS_SUBSCRIPTION = "has_subscription";

    private SubscriptionProvider() {
    }

    /**
     * Created lazily; getActualSubscribeList posts to the field directly, so this getter must have
     * run before the price response arrives.
     */
    public MutableLiveData<String> getSubPriceLiveData() {
        if (subPriceLiveData == null) {
            subPriceLiveData = new MutableLiveData<>();
        }
        return subPriceLiveData;
    }

    public void initialize(Context context, final String SUBSCRIPTION_WEEK_ID) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Pending purchases are enabled on the builder. Purchase results go to the listener field,
        // which is already set because instance fields are assigned during construction.
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Queries run only when setup succeeds; a failed setup or a later disconnect is
                // ignored and not retried.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    checkExistInAppPurchase(SUBSCRIPTION_WEEK_ID);
                    getActualSubscribeList(SUBSCRIPTION_WEEK_ID);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void getActualSubscribeList(final String SUBSCRIPTION_WEEK_ID) {
        skuList.add(SUBSCRIPTION_WEEK_ID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            mySkuDetailsList = skuDetailsList;
                            // postValue hands the value to observers on the main thread, since
                            // this callback may run on another thread. Only the first entry's
                            // price is published.
                            subPriceLiveData.postValue(skuDetailsList.get(0).getPrice());
                        }
                    }
                });
    }

    public void startSubscription(Activity act, String SUBSCRIPTION_WEEK_ID) {
        // Launches nothing unless details have loaded and the first entry matches the requested
        // id, so calling this too early silently does nothing.
        if (mySkuDetailsList.size() > 0 && mySkuDetailsList.get(0).getSku().equals(SUBSCRIPTION_WEEK_ID)) {
            SkuDetails skuDetails = mySkuDetailsList.get(0);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(act, flowParams);
        }
    }

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // The flag is only ever set to true here; cancelled or pending updates leave
                    // the stored value as it was.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        hasSubscription(true);
                    }
                    handlePurchase(purchase);
                }
            }
        }
    };

    /**
     * Only purchased, not yet acknowledged purchases are acknowledged, as Play Billing requires;
     * the response is ignored, so a failed acknowledgement is not retried here.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    private void checkExistInAppPurchase(final String SUBSCRIPTION_WEEK_ID) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> purchaseList) {
                        // An empty result clears the flag. A non-empty list with no purchased
                        // match for this id leaves the last stored value unchanged.
                        if (!purchaseList.isEmpty()) {
                            for (Purchase purchase : purchaseList) {
                                if (purchase.getSkus().contains(SUBSCRIPTION_WEEK_ID)) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        hasSubscription(true);
                                    } else {
                                        handlePurchase(purchase);
                                    }
                                }

                            }

                        } else {
                            hasSubscription(false);
                        }
                    }
                });
    }

    private void hasSubscription(Boolean hasSubscription) {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean(HAS_SUBSCRIPTION, hasSubscription).apply();
    }

    public Boolean checkHasSubscription() {
        // Defaults to false before any purchase check has stored a value.
        return preferences.getBoolean(HAS_SUBSCRIPTION, false);
    }
}
