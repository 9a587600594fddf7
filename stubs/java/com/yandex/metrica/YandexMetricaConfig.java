/* Stand-in for AppMetrica: the served client hands its work to its own service in a separate process, which Robolectric cannot host; this keeps what it was given, for tests to read (see README). */
package com.yandex.metrica;

public class YandexMetricaConfig {
    public final String apiKey;
    public final Boolean locationTracking;

    private YandexMetricaConfig(String apiKey, Boolean locationTracking) {
        this.apiKey = apiKey;
        this.locationTracking = locationTracking;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;
        private Boolean locationTracking;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withLocationTracking(boolean enabled) {
            this.locationTracking = enabled;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(apiKey, locationTracking);
        }
    }
}
