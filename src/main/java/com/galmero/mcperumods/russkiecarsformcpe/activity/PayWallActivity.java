/*
 * Shows a subscription offer screen and routes each tap to a purchase, a web page or the main
 * screen. Its price text, accent colour and header image come from shared data. onCreate works in
 * a fixed order: it loads the layout, looks up the views, observes the price on the
 * SubscriptionProvider singleton, then applies colour and image from SplashActivity's static
 * mData, and finally attaches one shared click listener to five views. Back navigation returns to
 * the previous screen, or opens MainActivity first when this screen is alone in its task.
 */
package com.galmero.mcperumods.russkiecarsformcpe.activity;

import static com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity.SUBSCRIPTION_WEEK_ID;
import static com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity.mData;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.galmero.mcperumods.russkiecarsformcpe.R;
import com.galmero.mcperumods.russkiecarsformcpe.utility.SubscriptionProvider;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PayWallActivity extends AppCompatActivity {

    private Button payWallButtonContinue;
    private TextView payWallTextNo;
    private LinearLayout payWallTextTerms;
    private LinearLayout payWallTextPrivacyPolicy;
    private LinearLayout payWallTextRestorePurchases;
    private TextView payWallTextPrise;
    private TextView payWallTextPriseText;
    private TextView payWallTextPriseTextTwo;
    private View.OnClickListener onClickListener;
    private SubscriptionProvider subscriptionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, because requesting them
        // afterwards throws, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pay_wall_3);

        payWallButtonContinue = findViewById(R.id.pay_wall_button_continue);
        payWallTextNo = findViewById(R.id.pay_wall_text_no);
        payWallTextTerms = findViewById(R.id.pay_wall_text_terms);
        payWallTextPrivacyPolicy = findViewById(R.id.pay_wall_text_privacy_policy);
        payWallTextRestorePurchases = findViewById(R.id.pay_wall_text_restore_purchases);
        payWallTextPrise = findViewById(R.id.pay_wall_text_prise);
        payWallTextPriseText = findViewById(R.id.pay_wall_text_prise_text);
        payWallTextPriseTextTwo = findViewById(R.id.pay_wall_text_prise_text_before);

        // The resource text shows until the provider's LiveData delivers a price, which then
        // overwrites it.
        payWallTextPrise.setText(getString(R.string.pay_wall_sub_price));

        subscriptionProvider = SubscriptionProvider.INSTANCE;
        // With this activity as lifecycle owner, updates arrive only while it is at least started,
        // and the observer is dropped on destroy, so it needs no manual removal.
        subscriptionProvider.getSubPriceLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                payWallTextPrise.setText(s);
            }
        });

        // When no colour is set, this whole block is skipped and the layout's own colours stay.
        if (mData.getPaywallColor() != null){
            String color = mData.getPaywallColor();
            int colorDefault;
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws on a
            // malformed string such as "blue1". The catch then falls back to a fixed hex colour,
            // so all four views still share one colour.
            try {
                colorDefault = Color.parseColor(color);
            } catch (Exception e) {
                colorDefault = Color.parseColor("#056FDD");
            }
            payWallButtonContinue.setBackgroundColor(colorDefault);
            payWallTextPrise.setTextColor(colorDefault);
            payWallTextPriseText.setTextColor(colorDefault);
            payWallTextPriseTextTwo.setTextColor(colorDefault);
        }
        if (mData.getPaywallImg() != null) {
            final ImageView img = findViewById(R.id.main_img);
            // The same request is used twice: into() displays the image, and fetch() runs it again
            // only to learn the outcome. On failure the default drawable replaces whatever is
            // shown.
            RequestCreator requestCreator = Picasso.get().load(mData.getPaywallImg());
            requestCreator.into(img);
            requestCreator.fetch(new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    img.setImageResource(R.drawable.pay_wall_main_default_photo);
                }
            });

        }
        // One listener serves all five clickable views and dispatches on view id; any other id
        // does nothing.
        onClickListener = new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pay_wall_button_continue:
                    // Restore purchases falls through to the continue case, so both taps start the
                    // subscription flow with the same weekly product id.
                    case R.id.pay_wall_text_restore_purchases:

                        subscriptionProvider.startSubscription(PayWallActivity.this, SUBSCRIPTION_WEEK_ID);

                        break;
                    case R.id.pay_wall_text_no: {

                        // MainActivity is started without finishing this screen, so this screen
                        // stays on the back stack.
                        Intent intent = new Intent(PayWallActivity.this, MainActivity.class);
                        startActivity(intent);

                        break;
                    }
                    case R.id.pay_wall_text_terms:
                        // The terms page opens only when a URL is present; otherwise the tap is
                        // ignored.
                        if (mData.getTermsurl() != null) {
                            Intent browserIntentTerm = new Intent(Intent.ACTION_VIEW, Uri.parse(mData.getTermsurl()));
                            startActivity(Intent.createChooser(browserIntentTerm, "Google Play"));
                        }
                        break;
                    case R.id.pay_wall_text_privacy_policy: {

                        Intent browserIntentPrivacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse(mData.getPolicyurl()));
                        startActivity(Intent.createChooser(browserIntentPrivacyPolicy, "Google Play"));

                        break;
                    }
                }
            }
        };

        payWallButtonContinue.setOnClickListener(onClickListener);
        payWallTextNo.setOnClickListener(onClickListener);
        payWallTextTerms.setOnClickListener(onClickListener);
        payWallTextPrivacyPolicy.setOnClickListener(onClickListener);
        payWallTextRestorePurchases.setOnClickListener(onClickListener);
    }

    @Override
    public void onBackPressed() {
        // At the task root there is no earlier screen to return to, so MainActivity is started
        // instead of leaving the app. In both branches finish() then closes this screen.
        if (isTaskRoot()) {
            Intent intent = new Intent(PayWallActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
        finish();
    }
}
