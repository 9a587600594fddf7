/*
 * Shows one content item full screen, chosen by the "contentKey" intent extra. onCreate first
 * counts the visit and runs initView, which finds the ad views and the matching Data in
 * SplashActivity.dataList. Those ad views are then handed to InitAds, which shows an interstitial
 * and a banner only for users without a subscription. After that, one click listener is built and
 * shared by the back, bar and Screen8 buttons. Text, image and button listeners are set up only
 * when a matching item was found.
 */
package com.galmero.mcperumods.russkiecarsformcpe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmero.mcperumods.russkiecarsformcpe.R;
import com.galmero.mcperumods.russkiecarsformcpe.interfaces.ICommonActivity;
import com.galmero.mcperumods.russkiecarsformcpe.model.Data;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.galmero.mcperumods.russkiecarsformcpe.utility.InitAds;
import com.galmero.mcperumods.russkiecarsformcpe.utility.SubscriptionProvider;
import com.google.android.ads.nativetemplates.TemplateView;
import com.mopub.mobileads.MoPubView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

public class ContentActivity extends AppCompatActivity implements ICommonActivity {
    private BannerAdView bannerAdView;
    private Button buttonBack;
    private Button buttonScreen8;
    private Data data;
    private LinearLayout layoutAdView;
    private MoPubView moPubView;
    private NativeBannerView nativeBannerView;
    private TemplateView templateView;
    /**
     * Filled in onCreate from buttonBar1 to buttonBar3, and all three get the shared listener when
     * data is found.
     */
    private ImageView[] buttonsBar = new ImageView[3];
    private SubscriptionProvider subscriptionProvider = null;
    private View.OnClickListener onClickListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_content);
        // Incremented every time onCreate runs, so a re-created activity counts again.
        Setting.countTapForm++;
        // Must come before the InitAds call, because it fills the ad view fields that InitAds
        // receives and sets data, which the code below tests.
        initView(savedInstanceState);
        this.buttonBack = findViewById(R.id.buttonBack);
        this.buttonScreen8 = findViewById(R.id.buttonScreen8);
        this.buttonsBar[0] = findViewById(R.id.buttonBar1);
        this.buttonsBar[1] = findViewById(R.id.buttonBar2);
        this.buttonsBar[2] = findViewById(R.id.buttonBar3);
        this.subscriptionProvider = SubscriptionProvider.INSTANCE;
        // Subscribers get no interstitial and no banner.
        if (!this.subscriptionProvider.checkHasSubscription()) {
            InitAds initAds = new InitAds(this, this, this.layoutAdView, this.templateView, this.moPubView, this.nativeBannerView, this.bannerAdView);
            initAds.showInter();
            initAds.setBanner();
        }
        // One listener for all buttons, which branches on the clicked view's id.
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonBack:
                        ContentActivity.this.onBackPressed();
                        break;
                    case R.id.buttonBar1:
                        // A new dialog is built on every tap, and its two buttons dismiss it after
                        // starting their intent.
                        final Dialog dialog = new Dialog(ContentActivity.this);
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
                                        // The store link uses the runtime package name, so it
                                        // points at this app's own listing.
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + ContentActivity.this.getPackageName());
                                        Intent share = new Intent(Intent.ACTION_VIEW, uri);
                                        ContentActivity.this.startActivity(Intent.createChooser(share, "Google Play"));
                                        dialog.dismiss();
                                        break;
                                    case R.id.buttonPopup2:
                                        final Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        // The address and subject prefix are percent-encoded with
                                        // Uri.encode, so a space becomes %20, and the package name
                                        // is appended after the encoded prefix.
                                        intent.setData(Uri.parse("mailto:" + Uri.encode(SplashActivity.mData.getDevmail()) + "?subject=" + Uri.encode("Suggestions for improvement - ") + "com.galmero.mcperumods.russkiecarsformcpe"));
                                        ContentActivity.this.startActivity(Intent.createChooser(intent, "Send Email"));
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
                        Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.mData.getPolicyurl()));
                        ContentActivity.this.startActivity(Intent.createChooser(httpIntent, "Google Play"));
                        break;
                    case R.id.buttonBar3:
                    // Falls through, so the third bar button and buttonScreen8 both open
                    // Screen8Activity.
                    case R.id.buttonScreen8:
                        Intent intent = new Intent(ContentActivity.this, Screen8Activity.class);
                        ContentActivity.this.startActivity(intent);
                        break;
                }
            }
        };
        // With no matching item, no button gets a listener and the views keep their layout
        // content, leaving the system back key as the way out.
        if (this.data != null) {
            for (ImageView v : this.buttonsBar) {
                v.setOnClickListener(this.onClickListener);
            }
            TextView tv = findViewById(R.id.tv);
            TextView articleTv = findViewById(R.id.article_text);
            // Lets a long full text scroll inside its own TextView.
            tv.setMovementMethod(new ScrollingMovementMethod());
            tv.setText(this.data.getFulltext());
            articleTv.setText(this.data.getText());
            ImageView imageView = findViewById(R.id.img);
            // The same RequestCreator is used to draw into the view and to fetch with a callback,
            // so the image view only becomes visible once a load succeeds, and on error it keeps
            // its layout visibility.
            RequestCreator pic = Picasso.get().load(this.data.getFullpic());
            pic.into(imageView);
            pic.fetch(new Callback() {
                @Override
                public void onSuccess() {
                    ContentActivity.this.findViewById(R.id.img).setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                }
            });
            this.buttonBack.setOnClickListener(this.onClickListener);
            this.buttonScreen8.setOnClickListener(this.onClickListener);
        }
    }

    /**
     * Returns null when the intent has no "contentKey" extra.
     */
    private String getContentKeyFromExtra() {
        return getIntent().getStringExtra("contentKey");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.layoutAdView = findViewById(R.id.layoutAdView);
        this.moPubView = findViewById(R.id.bannerMoPub);
        this.templateView = findViewById(R.id.mynative);
        this.nativeBannerView = findViewById(R.id.yandexNative);
        this.bannerAdView = findViewById(R.id.banner_ad_view);
        this.data = getCurrentDataFromList();
    }

    /**
     * Scans the list in order and returns the first item whose key equals the extra, or null if
     * none does. If the extra is missing, equals(null) is false for each item, so the result is
     * null.
     */
    private Data getCurrentDataFromList() {
        return SplashActivity.dataList.stream()
                .filter(item -> item.getContentKey().equals(getContentKeyFromExtra())).findFirst().orElse(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
