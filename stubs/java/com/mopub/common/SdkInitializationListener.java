/* Stand-in for the MoPub SDK: an ad service whose ad network no longer exists (see README). */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
