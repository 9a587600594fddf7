/*
 * Shows the final article screen: the text and picture of the first entry in SplashActivity's
 * contentDataList9, plus ads for users without a subscription. It has the same bottom bar as
 * Screen8Activity but no forward button. onCreate sets up a full-screen window, bumps the shared
 * Setting.countTapForm counter, and fills the ad views through initView before InitAds uses them.
 * One click listener dispatches on view id. It can go back, open a rate-and-email dialog, open the
 * privacy page or return to Screen8Activity.
 */
package com.galmero.mcperumods.russkiecarsformcpe.activity;

import static com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity.contentDataList9;
import static com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity.mData;

import android.annotation.SuppressLint;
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

public class Screen9Activity extends AppCompatActivity implements ICommonActivity {

    /**
     * Ad containers are null until initView assigns them and are then passed unchanged to InitAds.
     */
    private LinearLayout layoutAdView;
    private TemplateView templateView;
    private MoPubView moPubView;
    private NativeBannerView nativeBannerView;
    private BannerAdView bannerAdView;

    private Button buttonBack;
    /**
     * All three slots must be filled before the loop that attaches the listener, or that loop
     * throws.
     */
    private ImageView[] buttonsBar = new ImageView[3];
    private View.OnClickListener onClickListener;

    private SubscriptionProvider subscriptionProvider;

    @Override
    @SuppressLint("NonConstantResourceId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen9);
        // The shared counter rises once per creation of this screen, the same as in
        // Screen8Activity.
        Setting.countTapForm++;

        // Runs before InitAds is constructed so that the ad views handed to it are already looked
        // up.
        initView(savedInstanceState);

        buttonBack = findViewById(R.id.buttonBack);
        buttonsBar[0] = findViewById(R.id.buttonBar1);
        buttonsBar[1] = findViewById(R.id.buttonBar2);
        buttonsBar[2] = findViewById(R.id.buttonBar3);

        subscriptionProvider = SubscriptionProvider.INSTANCE;

        // The interstitial and banner are set up only for users the provider reports as
        // unsubscribed.
        if (!subscriptionProvider.checkHasSubscription()) {
            InitAds initAds = new InitAds(this, this, layoutAdView, templateView, moPubView, nativeBannerView, bannerAdView);
            initAds.showInter();
            initAds.setBanner();
        }

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonBack: {
                        onBackPressed();
                        break;
                    }
                    case R.id.buttonBar1: {
                        // A fresh dialog is created on each tap. The transparent background
                        // removes the default dialog frame behind the custom layout.
                        Dialog dialog = new Dialog(Screen9Activity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ImageView buttonPopup1;
                        ImageView buttonPopup2;
                        buttonPopup1 = dialog.findViewById(R.id.buttonPopup1);
                        buttonPopup2 = dialog.findViewById(R.id.buttonPopup2);

                        View.OnClickListener onClickListener1 = new View.OnClickListener() {
                            @SuppressLint("NonConstantResourceId")
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.buttonPopup1:
                                        // Builds the store link from this app's package name, so
                                        // it follows whatever package the build uses.
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(Intent.createChooser(intent, "Google Play"));
                                        dialog.dismiss();
                                        break;
                                    case R.id.buttonPopup2:
                                        Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                                        // Uri.encode escapes the address and subject prefix,
                                        // turning each space into %20. The appended package name
                                        // needs no escaping since it is only letters and dots.
                                        intentEmail.setData(Uri.parse
                                                ("mailto:" + Uri.encode(mData.getDevmail()) + "?subject=" +
                                                        Uri.encode("Suggestions for improvement - ") +
                                                        "com.galmero.mcperumods.russkiecarsformcpe"));
                                        // SENDTO with a mailto URI restricts the chooser to email
                                        // apps. The dialog closes after either button's action.
                                        startActivity(Intent.createChooser(intentEmail, "Send Email"));
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        buttonPopup1.setOnClickListener(onClickListener1);
                        buttonPopup2.setOnClickListener(onClickListener1);

                        dialog.show();
                        break;
                    }
                    case R.id.buttonBar2: {
                        Intent browserIntentPrivacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse(mData.getPolicyurl()));
                        startActivity(Intent.createChooser(browserIntentPrivacyPolicy, "Google Play"));
                        break;
                    }
                    case R.id.buttonBar3: {
                        // Unlike Screen8Activity, where this button reopens the same screen, it
                        // leads back to Screen8Activity here, started as a new instance on top.
                        Intent intent = new Intent(Screen9Activity.this, Screen8Activity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        };

        for (ImageView button : buttonsBar) {
            button.setOnClickListener(onClickListener);
        }
        buttonBack.setOnClickListener(onClickListener);

        final TextView tv = findViewById(R.id.tv);
        tv.setMovementMethod(new ScrollingMovementMethod());
        // Reads only the first entry of contentDataList9, so an empty list throws an index
        // exception here.
        tv.setText(contentDataList9.get(0).getFulltext());

        final ImageView img = findViewById(R.id.img);
        // into() shows the picture, and fetch() issues the request again so that success can
        // reveal the image view. A failed load leaves the view as the layout set it.
        RequestCreator requestCreator = Picasso.get().load(contentDataList9.get(0).getFullpic());
        requestCreator.into(img);
        requestCreator.fetch(new Callback() {
            @Override
            public void onSuccess() {
                findViewById(R.id.img).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void initView(Bundle bundle) {
        // Looks up the view for every ad network; any id missing from activity_screen9 leaves its
        // field null.
        layoutAdView = findViewById(R.id.layoutAdView);
        moPubView = findViewById(R.id.bannerMoPub);
        templateView = findViewById(R.id.mynative);
        nativeBannerView = findViewById(R.id.yandexNative);
        bannerAdView = findViewById(R.id.banner_ad_view);
    }


}
