/* Stand-in for Yandex Mobile Ads, which no registry here serves: no ad network exists on this machine (see README). */
package com.yandex.mobile.ads.banner;

public class AdSize {
    public static final AdSize BANNER_320x100 = new AdSize();
}
