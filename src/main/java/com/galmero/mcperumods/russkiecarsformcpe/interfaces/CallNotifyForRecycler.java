/*
 * Callback that native ad loading calls to ask a list to refresh.
 */
package com.galmero.mcperumods.russkiecarsformcpe.interfaces;

public interface CallNotifyForRecycler {
    void getDone();
}
