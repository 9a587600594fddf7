/*
 * Declares initAppMetrica, a no-argument setup hook for an implementing class.
 */
package com.galmero.mcperumods.russkiecarsformcpe.interfaces;

public interface IMetric {
    void initAppMetrica();
}
