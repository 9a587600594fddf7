/* Stand-in for OneSignal push: the served client needs Firebase Cloud Messaging and Google Play services, which this machine lacks; this keeps what it was given, for tests to read (see README). */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    /** The context push was started with, and the app id it was given. */
    public static Context context;
    public static String appId;

    /**
     * Only stores the application context; nothing registers for push here.
     */
    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }
}
