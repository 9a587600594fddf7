/* Stand-in for the MoPub SDK: an ad service whose ad network no longer exists (see README). */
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
