/*
 * Settings for the Admob provider on top of the shared BaseAdJson fields: an app id, unit ids for
 * interstitial, reward, native and banner ads, and flags for native and app-open ads. The Boolean
 * wrappers stay null until set, so unboxing an unset flag throws NullPointerException. The helper
 * reference is transient, so default Java serialization skips it, and only setAdmobProviderUtility
 * assigns it.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

import com.galmero.mcperumods.russkiecarsformcpe.utility.AdmobProviderUtility;

public class Admob extends BaseAdJson {
    private String admobId;
    private String admobInter;
    private String admobReward;
    private String admobNative;
    private String admobBanner;
    private transient AdmobProviderUtility mAdmobProviderUtility;
    private Boolean adShowNative;
    private Boolean adShowAppOpen;

    public Boolean getAdShowAppOpen() {
        return adShowAppOpen;
    }

    public String getAdmobNative() {
        return admobNative;
    }

    public Boolean getAdShowNative() {
        return adShowNative;
    }

    public String getAdmobId() {
        return admobId;
    }

    public String getAdmobInter() {
        return admobInter;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobReward() {
        return admobReward;
    }

    public AdmobProviderUtility getAdmobProviderUtility() {
        return mAdmobProviderUtility;
    }

    public void setAdmobProviderUtility(AdmobProviderUtility admobProviderUtility) {
        mAdmobProviderUtility = admobProviderUtility;
    }
}
