/*
 * Callback that an ad helper calls when a banner cannot be shown.
 */
package com.galmero.mcperumods.russkiecarsformcpe.interfaces;

public interface BannerCallback {
    void callingFailBanner();
}
