/* Stand-in for the MoPub SDK: its ad network is gone and the version this app calls is not served here (see README). */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
