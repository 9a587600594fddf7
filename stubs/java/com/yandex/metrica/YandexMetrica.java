/* Stand-in for AppMetrica: the served client hands its work to its own service in a separate process, which Robolectric cannot host; this keeps what it was given, for tests to read (see README). */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public class YandexMetrica {
    /** The configuration that activate was given, and the application that auto-tracking follows. */
    public static YandexMetricaConfig activatedConfig;
    public static Application trackedApplication;

    /**
     * Only keeps the config; nothing is sent or started here.
     */
    public static void activate(Context context, YandexMetricaConfig config) {
        activatedConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        trackedApplication = application;
    }
}
