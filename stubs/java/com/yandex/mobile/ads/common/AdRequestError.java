/* Stand-in for Yandex Mobile Ads, which no registry here serves: no ad network exists on this machine (see README). */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /**
     * The description is dropped, and this class has no getDescription, unlike the SDK's.
     */
    public AdRequestError(String description) {
    }
}
