/*
 * Turns on Yandex AppMetrica analytics with the API key passed in. initAppMetrica builds a config
 * with location tracking off, activates the library, and then enables automatic activity tracking
 * on the Application.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.app.Application;
import android.content.Context;

import com.galmero.mcperumods.russkiecarsformcpe.interfaces.IMetric;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class Metric implements IMetric {
    private Context context;
    private Application application;
    private String apiKey;

    public Metric(Context context,
                  Application application,
                  String apiKey) {
        this.context = context;
        this.application = application;
        this.apiKey = apiKey;
    }

    @Override
    public void initAppMetrica() {
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(apiKey)
                .withLocationTracking(false)
                .build();
        // Activation runs first, then automatic tracking is enabled on the Application given to
        // the constructor.
        YandexMetrica.activate(context, config);
        YandexMetrica.enableActivityAutoTracking(application);
    }

}
