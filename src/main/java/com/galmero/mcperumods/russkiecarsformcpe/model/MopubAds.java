/*
 * Settings for the MopubAds provider on top of BaseAdJson: interstitial, banner and native unit
 * ids, plus an int row value for listing banners, which is 0 when not set. The helper reference is
 * transient, so default Java serialization skips it, and only setMopubProviderUtility assigns it.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

import com.galmero.mcperumods.russkiecarsformcpe.utility.MopubProviderUtility;

public class MopubAds extends BaseAdJson {
    private String mopubInter;
    private transient MopubProviderUtility mMopubProviderUtility;
    private int mopubListingBannerRow;

    private String mopubBanner;

    private String mopubNative;

    public String getMopubInter() {
        return mopubInter;
    }

    public MopubProviderUtility getMopubProviderUtility() {
        return mMopubProviderUtility;
    }

    public void setMopubProviderUtility(MopubProviderUtility mopubProviderUtility) {
        mMopubProviderUtility = mopubProviderUtility;
    }

    public String getMopubBanner() {
        return mopubBanner;
    }

    public String getMopubNative() {
        return mopubNative;
    }

    public int getMopubListingBannerRow() {
        return mopubListingBannerRow;
    }
}
