/* Stand-in for the MoPub SDK: its ad network is gone and the version this app calls is not served here (see README). */
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {
    public static MoPubClientPositioning clientPositioning() {
        return new MoPubClientPositioning();
    }

    public static class MoPubClientPositioning {
        int repeatInterval;

        public MoPubClientPositioning enableRepeatingPositions(int interval) {
            this.repeatInterval = interval;
            return this;
        }
    }
}
