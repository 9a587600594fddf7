/*
 * Fields every provider model shares: a priority that ChooseProviderWork sorts in ascending order,
 * three show flags, and badConnection. badConnection starts false, and ad helpers set it true
 * after a failure; setBadConnection unboxes its argument, so passing null throws.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

public class BaseAdJson {
    private int priority;
    private boolean adShowBanner;
    private boolean adShowSplashInter;
    private boolean adShowStartInter;
    private boolean badConnection = false;

    public boolean getAdShowBanner() {
        return adShowBanner;
    }

    public int getPriority() {
        return priority;
    }

    public boolean getBadConnection() {
        return badConnection;
    }

    public void setBadConnection(Boolean badConnection) {
        this.badConnection = badConnection;
    }

    public boolean getAdShowSplashInter() {
        return adShowSplashInter;
    }

    public boolean isAdShowStartInter() {
        return adShowStartInter;
    }
}
