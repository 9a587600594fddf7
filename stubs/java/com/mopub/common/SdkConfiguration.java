/* Stand-in for the MoPub SDK: an ad service whose ad network no longer exists (see README). */
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        /**
         * The ad unit id is dropped here, whereas the SDK keeps it in the built configuration.
         */
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
