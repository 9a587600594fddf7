/*
 * Lists every content item from SplashActivity.dataList in a RecyclerView and routes taps to
 * ContentActivity or PayWallActivity. Items are mixed with ads for users without a subscription.
 * onCreate finds the views, then prepareAdapterOfCards builds contentAdsList and the adapter, and
 * wraps the adapter in a MoPub recycler adapter when InitAds returns a native ad result. The
 * layout manager is picked from a setting after that. Ad providers call back through getDone to
 * refresh the list, and onItemClick maps wrapper positions back to item positions before the
 * paywall check.
 */
package com.galmero.mcperumods.russkiecarsformcpe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmero.mcperumods.russkiecarsformcpe.R;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.CallNotifyForRecycler;
import com.galmero.mcperumods.russkiecarsformcpe.model.Data;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.galmero.mcperumods.russkiecarsformcpe.utility.AdmobProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.InitAds;
import com.galmero.mcperumods.russkiecarsformcpe.utility.SubscriptionProvider;
import com.galmero.mcperumods.russkiecarsformcpe.utility.YandexProviderUtility;
import com.galmero.mcperumods.russkiecarsformcpe.viewAdapter.AllContentDataRecyclerViewAdapter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.startapp.sdk.ads.banner.Banner;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements AllContentDataRecyclerViewAdapter.ItemClickListener, CallNotifyForRecycler {
    private AllContentDataRecyclerViewAdapter adapter;
    private BannerAdView bannerAdView;
    private InitAds initAds;
    private LinearLayout layoutAdView;
    private MoPubView moPubView;
    private MoPubRecyclerAdapter myMoPubAdapter;
    private NativeBannerView nativeBannerView;
    private View.OnClickListener onClickListener;
    private RecyclerView rv;
    private SubscriptionProvider subscriptionProvider;
    private TemplateView templateView;
    /**
     * Holds Data items plus any ad objects, and getSpanSize reads it by adapter position when no
     * MoPub wrapper is in use.
     */
    private ArrayList<Object> contentAdsList = new ArrayList<>();
    private ImageView[] buttonsBar = new ImageView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        this.subscriptionProvider = SubscriptionProvider.INSTANCE;
        this.buttonsBar[0] = findViewById(R.id.buttonBar1);
        this.buttonsBar[1] = findViewById(R.id.buttonBar2);
        this.buttonsBar[2] = findViewById(R.id.buttonBar3);
        // The third bar button is made visible here because it is hidden unless this is set.
        this.buttonsBar[2].setVisibility(View.VISIBLE);
        // The ad views are handed to InitAds inside prepareAdapterOfCards, so they are looked up first.
        this.layoutAdView = findViewById(R.id.layoutAdView);
        this.moPubView = findViewById(R.id.bannerMoPub);
        this.templateView = findViewById(R.id.mynative);
        this.nativeBannerView = findViewById(R.id.yandexNative);
        this.bannerAdView = findViewById(R.id.banner_ad_view);
        prepareAdapterOfCards();
        // A value of "0" gives a two-column grid where ads span the full row, and any other value
        // gives a single column.
        if (Setting.curSetValViewModCategory.equals("0")) {
            this.rv.setLayoutManager(getGridLayoutManager());
        } else {
            this.rv.setLayoutManager(new GridLayoutManager(this, 1));
        }
        // Shared by the three bar buttons and branches on the clicked view's id.
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonBar1:
                        // A fresh dialog is built on each tap, and each popup button dismisses it
                        // after starting its intent.
                        final Dialog dialog = new Dialog(MainActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ImageView buttonPopup1 = dialog.findViewById(R.id.buttonPopup1);
                        ImageView buttonPopup2 = dialog.findViewById(R.id.buttonPopup2);
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v2) {
                                switch (v2.getId()) {
                                    case R.id.buttonPopup1:
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                                        Intent share = new Intent(Intent.ACTION_VIEW, uri);
                                        MainActivity.this.startActivity(Intent.createChooser(share, "Google Play"));
                                        dialog.dismiss();
                                        break;
                                    case R.id.buttonPopup2:
                                        final Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        // The address and subject prefix are percent-encoded, and
                                        // the package name is appended after the encoded prefix.
                                        intent.setData(Uri.parse("mailto:" + Uri.encode(SplashActivity.mData.getDevmail()) + "?subject=" + Uri.encode("Suggestions for improvement - ") + "com.galmero.mcperumods.russkiecarsformcpe"));
                                        MainActivity.this.startActivity(Intent.createChooser(intent, "Send Email"));
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        buttonPopup1.setOnClickListener(onClickListener);
                        buttonPopup2.setOnClickListener(onClickListener);
                        dialog.show();
                        break;
                    case R.id.buttonBar2:
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.mData.getPolicyurl()));
                        MainActivity.this.startActivity(Intent.createChooser(intent, "Google Play"));
                        break;
                    case R.id.buttonBar3:
                        // Opens Screen8Activity, with no extras.
                        Intent intent2 = new Intent(MainActivity.this, Screen8Activity.class);
                        MainActivity.this.startActivity(intent2);
                        break;
                }
            }
        };
        for (ImageView v : this.buttonsBar) {
            v.setOnClickListener(this.onClickListener);
        }
    }

    private void prepareAdapterOfCards() {
        // Clears the list and the adapter references first, so a repeated call rebuilds from
        // scratch instead of appending items a second time.
        this.contentAdsList.clear();
        this.adapter = null;
        this.rv = null;
        this.rv = findViewById(R.id.rv);
        this.rv.setHasFixedSize(true);
        // Only non-subscribers take the ad path, and it ends with its own return so the plain
        // setup below is skipped.
        if (!this.subscriptionProvider.checkHasSubscription()) {
            this.initAds = new InitAds(this, this, this.layoutAdView, this.templateView, this.moPubView, this.nativeBannerView, this.bannerAdView);
            this.contentAdsList.addAll(SplashActivity.dataList);
            // InitAds is given the list before the adapter is built, and a non-null return
            // switches the list to MoPub native ads below.
            Object adContent = this.initAds.setListingAllContentBanner(this.contentAdsList);
            this.adapter = new AllContentDataRecyclerViewAdapter(this, this.contentAdsList);
            this.adapter.setClickListener(this);
            this.rv.setAdapter(this.adapter);
            // The providers are cast to their concrete types so this activity can register for
            // getDone callbacks. Registration only happens when the matching config is present.
            if (SplashActivity.mData.getAdmob() != null) {
                AdmobProviderUtility admobProviderUtility = (AdmobProviderUtility) this.initAds.getProviderAdMob();
                admobProviderUtility.registerCallNotifyForRecycler(this);
            }
            if (SplashActivity.mData.getYandexAds() != null) {
                YandexProviderUtility yandexProviderUtility = (YandexProviderUtility) this.initAds.getProviderYandexAds();
                yandexProviderUtility.registerCallNotifyForRecycler(this);
            }
            // Replaces the adapter just set on rv with a MoPub wrapper around it.
            if (adContent != null) {
                initMopubNativeAllContentListing();
            }
            return;
        }
        // Subscribers see only the content items, with no ad objects added.
        this.contentAdsList.addAll(SplashActivity.dataList);
        this.adapter = new AllContentDataRecyclerViewAdapter(this, this.contentAdsList);
        this.adapter.setClickListener(this);
        this.rv.setAdapter(this.adapter);
    }

    @Override
    public void getDone() {
        // Waits 500 ms, then refreshes the whole inner adapter on the Looper of the calling
        // thread. This picks up ad views that loaded after the list was shown.
        new Handler().postDelayed(() -> this.adapter.notifyDataSetChanged(), 500L);
    }

    public void initMopubNativeAllContentListing() {
        MoPubNativeAdPositioning.MoPubClientPositioning moPubClientPositioning = MoPubNativeAdPositioning.clientPositioning();
        // An ad row repeats every Setting.ITEMS_PER_AD_MOPUB items.
        moPubClientPositioning.enableRepeatingPositions(Setting.ITEMS_PER_AD_MOPUB);
        // From here on, rv positions include ad rows, which is why onItemClick and getSpanSize
        // branch on myMoPubAdapter.
        this.myMoPubAdapter = new MoPubRecyclerAdapter(this, this.adapter, moPubClientPositioning);
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mo_pub_native).mainImageId(R.id.native_ad_main_image).privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image).build();
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        this.myMoPubAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
        this.rv.setAdapter(this.myMoPubAdapter);
        // Requests ads with the native ad settings from SplashActivity.mData, and the wrapper
        // inserts them as they arrive.
        this.myMoPubAdapter.loadAds(SplashActivity.mData.getMopubAds().getMopubNative());
    }

    private void openContentActivity(String contentKey) {
        Intent intent = new Intent(this, ContentActivity.class);
        // ContentActivity reads this same extra to find the item.
        intent.putExtra("contentKey", contentKey);
        startActivity(intent);
    }

    private void startPayWallActivity() {
        Intent intent = new Intent(this, PayWallActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        Data item;
        if (this.myMoPubAdapter != null) {
            // Maps a wrapper position to an item index. For example, with one ad row above the
            // tapped card, position 4 becomes index 3.
            int ri = this.myMoPubAdapter.getOriginalPosition(position);
            item = this.adapter.getItem(ri);
        } else {
            item = this.adapter.getItem(position);
        }
        checkPayWallShowData(item);
    }

    private void checkPayWallShowData(Data data) {
        // The paywall applies only when a paywall key list exists and the user has no
        // subscription.
        if (SplashActivity.mData.getPaywallShowData() != null && !this.subscriptionProvider.checkHasSubscription()) {
            boolean toSubscription = false;
            int i = 0;
            // Stops at the first key equal to the item's contentKey, and an empty list leaves
            // toSubscription false.
            while (true) {
                if (i >= SplashActivity.mData.getPaywallShowData().size()) {
                    break;
                }
                if (SplashActivity.mData.getPaywallShowData().get(i).equals(data.getContentKey())) {
                    toSubscription = true;
                    break;
                } else {
                    i++;
                }
            }
            // The paywall opens only if the key matched, a subscription id exists and
            // isPayWallShowSplash is true. For example, a listed key with a null subscription id
            // still opens the content.
            if (toSubscription && SplashActivity.mData.getSubscriptionId() != null && SplashActivity.mData.isPayWallShowSplash()) {
                startPayWallActivity();
                return;
            } else {
                openContentActivity(data.getContentKey());
                return;
            }
        }
        openContentActivity(data.getContentKey());
    }

    private GridLayoutManager getGridLayoutManager() {
        // Two spans per row, where items take one span each and ads take both, so an ad fills its
        // own row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With the MoPub wrapper, positions count ad rows that are not in contentAdsList,
                // so the wrapper is asked directly.
                if (MainActivity.this.myMoPubAdapter != null) {
                    if (MainActivity.this.myMoPubAdapter.isAd(position)) {
                        return 2;
                    }
                    return 1;
                }
                // These ad view and native ad types fill a whole row, and every other entry takes
                // one column.
                if (!(MainActivity.this.contentAdsList.get(position) instanceof AdView) && !(MainActivity.this.contentAdsList.get(position) instanceof Banner) && !(MainActivity.this.contentAdsList.get(position) instanceof NativeBannerView) && !(MainActivity.this.contentAdsList.get(position) instanceof BannerAdView) && !(MainActivity.this.contentAdsList.get(position) instanceof NativeAd)) {
                    return 1;
                }
                return 2;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so the list stays as it was
        // when the user returns.
        moveTaskToBack(true);
    }
}
