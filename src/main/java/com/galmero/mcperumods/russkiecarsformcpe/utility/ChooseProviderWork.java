package com.galmero.mcperumods.russkiecarsformcpe.utility;

import com.galmero.mcperumods.russkiecarsformcpe.model.BaseAdJson;

import java.util.Collections;
import java.util.Comparator;

public class ChooseProviderWork {
    /**
     * Sorts the shared provider list in place by ascending priority on every call, then returns
     * index i. i must be within 0..getLastProviderIndex.
     */
    public static Object getProvider(JsonUtility jsonUtility, int i){
        Collections.sort(jsonUtility.getProvidersList(), new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((BaseAdJson) o1).getPriority() - ((BaseAdJson) o2).getPriority();
            }
        });
        return jsonUtility.getProvidersList().get(i);

    }

    public static int getLastProviderIndex(JsonUtility jsonUtility) {
        // 3 providers give 2, and an empty list gives -1.
        return jsonUtility.getProvidersList().size() - 1;
    }
}
