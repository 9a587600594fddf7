/*
 * Holds a context and an app id until initOneSignal is called. That method hands the context to
 * OneSignal before it sets the id, and nothing starts at construction.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.content.Context;

import com.onesignal.OneSignal;

public class OneSignalApp {
    private Context context;
    private String appId;

    public OneSignalApp(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Starts push with the app id from the settings.
     */
    public void initOneSignal() {
        OneSignal.initWithContext(context);
        OneSignal.setAppId(appId);
    }
}
