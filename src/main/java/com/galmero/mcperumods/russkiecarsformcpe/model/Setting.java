/*
 * Holds static settings shared across the process: the ad spacing for lists and a tap counter the
 * ad helpers read. Each instance also carries a setting type id and its value.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

import com.galmero.mcperumods.russkiecarsformcpe.utility.CommonUtility;
import com.galmero.mcperumods.russkiecarsformcpe.utility.Languages;

/**
 * Конфигурационная модель для саб-активити
 */

public class Setting {
    /**
     * Iteration 1 gives 1 * 2 = 2, so AdmobProviderUtility puts its first list ad at index 2 and
     * then one at every third slot. ITEMS_PER_AD_ITERATION is a compile-time constant, so reading
     * it above its declaration still yields 1.
     */
    public static int ITEMS_PER_AD = CommonUtility.repeatingNumItemFrom2RowList(Setting.ITEMS_PER_AD_ITERATION);
    /**
     * Iteration 1 gives 1 + (1 + 1) = 3.
     */
    public static int ITEMS_PER_AD_MOPUB = CommonUtility.repeatingNumItemFrom2RowListMopub(Setting.ITEMS_PER_AD_ITERATION);
    public static final int ITEMS_PER_AD_ITERATION = 1; //через сколют элементов показывать рекламу далее
    public static String curSetValViewModCategory = "0";
    public static String curDefaultLang = Languages.en;
    /**
     * AdmobProviderUtility only reads this, in checkCountInter, where it is compared with the
     * interstitial count.
     */
    public static int countTapForm = 0;
    public String settingTypeId;
    public String setVal;

    public Setting(String settingTypeId, String setVal) {
        this.settingTypeId = settingTypeId;
        this.setVal = setVal;
    }

    public String getSettingType() {
        return settingTypeId;
    }

    public void setSettingType(String settingType) {
        this.settingTypeId = settingType;
    }

    public String getSetVal() {
        return setVal;
    }

    public void setSetVal(String setVal) {
        this.setVal = setVal;
    }
}
