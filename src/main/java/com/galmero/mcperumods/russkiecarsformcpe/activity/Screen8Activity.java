/*
 * Shows one article screen: the full text and picture of the first entry in SplashActivity's
 * contentDataList8, ads for users without a subscription, and a bar of rate/feedback, privacy and
 * repeat buttons. onCreate sets up a full-screen window, bumps the shared Setting.countTapForm
 * counter, and looks up the ad views through initView before building InitAds from them. A single
 * click listener dispatches on view id. It can move on to Screen9Activity, go back, open a
 * rate-and-email dialog, open the privacy page or start a fresh copy of this screen.
 */
package com.galmero.mcperumods.russkiecarsformcpe.activity;

import static com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity.contentDataList8;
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

public class Screen8Activity extends AppCompatActivity implements ICommonActivity {

    /**
     * These ad containers are filled by initView and handed to InitAds; they stay null until
     * initView runs.
     */
    private LinearLayout layoutAdView;
    private TemplateView templateView;
    private MoPubView moPubView;
    private NativeBannerView nativeBannerView;
    private BannerAdView bannerAdView;

    private Button buttonScreen8;
    private Button buttonBack;
    /**
     * Three bottom-bar icons, each filled in onCreate before the listener loop; an unfilled slot
     * would make that loop throw.
     */
    private ImageView[] buttonsBar = new ImageView[3];
    private View.OnClickListener onClickListener;

    private SubscriptionProvider subscriptionProvider;

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature request must come before setContentView, because requesting it
        // afterwards throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen8);
        // The counter grows on every creation, including each copy started from the bar, so it
        // counts screens opened rather than app launches.
        Setting.countTapForm++;

        // initView must run before InitAds is built below, because InitAds receives these view
        // fields and would otherwise get nulls.
        initView(savedInstanceState);

        buttonScreen8 = findViewById(R.id.buttonScreen8);
        buttonBack = findViewById(R.id.buttonBack);
        buttonsBar[0] = findViewById(R.id.buttonBar1);
        buttonsBar[1] = findViewById(R.id.buttonBar2);
        buttonsBar[2] = findViewById(R.id.buttonBar3);

        subscriptionProvider = SubscriptionProvider.INSTANCE;

        // Ads, including an interstitial, are requested only when the provider reports no
        // subscription; subscribers get neither.
        if (!subscriptionProvider.checkHasSubscription()) {
            InitAds initAds = new InitAds(this, this, layoutAdView, templateView, moPubView, nativeBannerView, bannerAdView);
            initAds.showInter();
            initAds.setBanner();
        }

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonScreen8: {
                        Intent intent = new Intent(Screen8Activity.this, Screen9Activity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.buttonBack: {
                        onBackPressed();
                        break;
                    }
                    case R.id.buttonBar1: {

                        // A new dialog is built on each tap. Its transparent window background
                        // lets the layout's own shape show instead of the default dialog frame.
                        Dialog dialog = new Dialog(Screen8Activity.this);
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
                                        // The store page is addressed by this app's own package
                                        // name, so the link follows whatever package the build
                                        // uses.
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(Intent.createChooser(intent, "Google Play"));
                                        dialog.dismiss();
                                        break;
                                    case R.id.buttonPopup2:
                                        Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                                        // The address and subject prefix pass through Uri.encode;
                                        // for example "Suggestions for improvement - " becomes
                                        // "Suggestions%20for%20improvement%20-%20". The package
                                        // name is appended as is because it holds only letters and
                                        // dots.
                                        intentEmail.setData(Uri.parse
                                                ("mailto:" + Uri.encode(mData.getDevmail()) + "?subject=" +
                                                        Uri.encode("Suggestions for improvement - ") +
                                                        "com.galmero.mcperumods.russkiecarsformcpe"));
                                        // ACTION_SENDTO with a mailto URI limits the chooser to
                                        // email apps. The dialog is dismissed after either action.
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
                        // Starts another instance of this same activity on top, which again bumps
                        // the counter and may show ads.
                        Intent intent = new Intent(Screen8Activity.this, Screen8Activity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        };
        for (ImageView button : buttonsBar) {
            button.setOnClickListener(onClickListener);
        }
        buttonScreen8.setOnClickListener(onClickListener);
        buttonBack.setOnClickListener(onClickListener);


        final TextView tv = findViewById(R.id.tv);
        TextView textView1 = findViewById(R.id.article_text);
        tv.setMovementMethod(new ScrollingMovementMethod());
        // Only the first entry of contentDataList8 is used, so an empty list throws here.
        tv.setText(contentDataList8.get(0).getFulltext());

        final ImageView img = findViewById(R.id.img);
        // into() displays the picture, and fetch() repeats the request so its success callback can
        // make the image view visible. On failure the view keeps whatever visibility the layout
        // gives it.
        RequestCreator requestCreator = Picasso.get().load(contentDataList8.get(0).getFullpic());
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
        // Looks up the view for every ad network; findViewById returns null for any id the layout
        // lacks.
        layoutAdView = findViewById(R.id.layoutAdView);
        moPubView = findViewById(R.id.bannerMoPub);
        templateView = findViewById(R.id.mynative);
        nativeBannerView = findViewById(R.id.yandexNative);
        bannerAdView = findViewById(R.id.banner_ad_view);
    }


}
