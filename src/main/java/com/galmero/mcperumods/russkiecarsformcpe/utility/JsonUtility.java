/*
 * Wraps the loaded settings and builds, once at construction, the ordered list of ad-provider
 * models they contain. The fixed order is Yandex, AdMob, StartApp, MoPub, with absent providers
 * skipped. The list order is the fallback priority used by index.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import java.util.ArrayList;
import java.util.List;

public class JsonUtility {
    public DataLoader.JsonData jsonData;
    private List<Object> providersList;

    public JsonUtility(DataLoader.JsonData jsonData) {
        this.jsonData = jsonData;
        this.providersList = prepareProviders();
    }

    /**
     * For example, if only AdMob and MoPub are configured the list is [Admob, MopubAds], so index
     * 0 is AdMob and index 1 is MoPub.
     */
    private List<Object> prepareProviders() {
        providersList = new ArrayList<>();
        if (jsonData.getYandexAds()!=null){
            providersList.add(jsonData.getYandexAds());
        }
        if (jsonData.getAdmob()!=null){
            providersList.add(jsonData.getAdmob());
        }
        if (jsonData.getStartApp()!=null){
            providersList.add(jsonData.getStartApp());
        }
        if (jsonData.getMopubAds()!=null){
            providersList.add(jsonData.getMopubAds());
        }
       return providersList;
    }

    public List<Object> getProvidersList() {
        return providersList;
    }

    public DataLoader.JsonData getJsonData() {
        return jsonData;
    }
}
