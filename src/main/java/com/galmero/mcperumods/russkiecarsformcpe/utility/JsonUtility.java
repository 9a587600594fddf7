package com.galmero.mcperumods.russkiecarsformcpe.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings and the list of providers that have config blocks.
 */
public class JsonUtility {
    public DataLoader.JsonData mDataLoader;
    private List<Object> providersList;

    public JsonUtility(DataLoader.JsonData mDataLoader) {
        this.mDataLoader = mDataLoader;
        this.providersList = prepareProviders();
    }

    /**
     * Order is Yandex, AdMob, StartApp, MoPub, skipping absent ones, so positions shift. For
     * example, with no Yandex block, AdMob is at index 0.
     */
    private List<Object> prepareProviders() {
        providersList = new ArrayList<>();
        if (mDataLoader.getYandexAds()!=null){
            providersList.add(mDataLoader.getYandexAds());
        }
        if (mDataLoader.getAdmob()!=null){
            providersList.add(mDataLoader.getAdmob());
        }
        if (mDataLoader.getStartApp()!=null){
            providersList.add(mDataLoader.getStartApp());
        }
        if (mDataLoader.getMopubAds()!=null){
            providersList.add(mDataLoader.getMopubAds());
        }
       return providersList;
    }

    public List<Object> getProvidersList() {
        return providersList;
    }

    public DataLoader.JsonData getmDataLoader() {
        return mDataLoader;
    }
}
