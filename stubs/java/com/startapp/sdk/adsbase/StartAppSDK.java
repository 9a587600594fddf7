/* Stand-in for the StartApp SDK, which no registry here serves: no ad network exists on this machine (see README). */
package com.startapp.sdk.adsbase;

import android.content.Context;

/** Keeps the app id: ads fill when it is non-empty. */
public class StartAppSDK {
    static String appId;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    /**
     * Ignored here: test ads make no difference to fills.
     */
    public static void setTestAdsEnabled(boolean enabled) {
    }

    public static boolean fills() {
        return appId != null && !appId.isEmpty();
    }
}
