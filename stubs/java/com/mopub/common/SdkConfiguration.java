/* Stand-in for the MoPub SDK: its ad network is gone and the version this app calls is not served here (see README). */
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
