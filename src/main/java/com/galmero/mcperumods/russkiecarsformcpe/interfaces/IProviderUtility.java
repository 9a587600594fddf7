/*
 * Contract an ad helper implements to show interstitials and banners and to report failures.
 * Provider models arrive as Object, and each implementation casts them to its own type, as
 * AdmobProviderUtility does with Admob. Register the callbacks before showing anything, since
 * failures report through them.
 */
package com.galmero.mcperumods.russkiecarsformcpe.interfaces;

import android.content.Context;

public interface IProviderUtility {
    void initProvider();

    void setAds();

    void registerInterCallback(InterstitialCallback interstitialCallback);

    void registerBannerCallback(BannerCallback bannerCallback);

    void createBadConnection(Object provider);

    void showInter();

    void showInterStartIntent(Context context, Class<?> calledActivity, Object provider);

    void showSplashInterGoIntent(Context context, Class<?> calledActivity, Object provider);

    void showBanner(Object provider, Object layoutView);

    boolean checkBannerAllow(Object provider);

    boolean checkSplashAllow(Object provider);

    boolean checkCountInter();

    void defaultShowInter(Context context, Object provider);
}
