/*
 * Settings for the StartApp provider: an app id on top of the BaseAdJson fields, plus a transient
 * helper reference that default Java serialization skips and only its setter assigns.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

import com.galmero.mcperumods.russkiecarsformcpe.utility.StartAppProviderUtility;

public class StartApp extends BaseAdJson {
    private String startAppId;
    private transient StartAppProviderUtility mStartAppProviderUtility;

    public String getStartAppId() {
        return startAppId;
    }

    public StartAppProviderUtility getStartAppProviderUtility() {
        return mStartAppProviderUtility;
    }

    public void setStartAppProviderUtility(StartAppProviderUtility startAppProviderUtility) {
        mStartAppProviderUtility = startAppProviderUtility;
    }
}
