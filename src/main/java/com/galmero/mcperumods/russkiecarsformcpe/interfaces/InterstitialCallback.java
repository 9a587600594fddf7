/*
 * Callback that an ad helper calls when an interstitial fails or is turned off.
 */
package com.galmero.mcperumods.russkiecarsformcpe.interfaces;

public interface InterstitialCallback {
    void callingFailInter();
}
