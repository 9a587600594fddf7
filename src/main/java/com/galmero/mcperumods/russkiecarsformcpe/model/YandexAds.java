/*
 * Settings for the YandexAds provider on top of BaseAdJson: banner, interstitial and native unit
 * ids, plus three Boolean show flags of its own beside the inherited ones. The Boolean wrappers
 * stay null until set, so unboxing an unset flag throws NullPointerException. The helper reference
 * is transient, so default Java serialization skips it, and only its setter assigns it.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

import com.galmero.mcperumods.russkiecarsformcpe.utility.YandexProviderUtility;

public class YandexAds extends BaseAdJson {
    private String yandexBannerId;
    private String yandexInterId;
    private String yandexNativeId;

    private transient YandexProviderUtility yandexProviderUtility;
    private Boolean yandexShowBanner;
    private Boolean yandexShowNative;
    private Boolean yandexShowSplashInter;

    public Boolean getYandexShowSplashInter() {
        return yandexShowSplashInter;
    }

    public Boolean getYandexShowBanner() {
        return yandexShowBanner;
    }

    public Boolean getYandexShowNative() {
        return yandexShowNative;
    }

    public String getYandexInterId() {
        return yandexInterId;
    }

    public String getYandexBannerId() {
        return yandexBannerId;
    }

    public String getYandexNativeId() {
        return yandexNativeId;
    }

    public YandexProviderUtility getYandexProviderUtility() {
        return yandexProviderUtility;
    }

    public void setYandexProviderUtility(YandexProviderUtility yandexProviderUtility) {
        this.yandexProviderUtility = yandexProviderUtility;
    }
}
