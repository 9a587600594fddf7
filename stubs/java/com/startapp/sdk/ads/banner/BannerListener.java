/* Stand-in for the StartApp SDK, which no registry here serves: no ad network exists on this machine (see README). */
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
