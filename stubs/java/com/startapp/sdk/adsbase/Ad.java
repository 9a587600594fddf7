/* Stand-in for the StartApp SDK, which no registry here serves: no ad network exists on this machine (see README). */
package com.startapp.sdk.adsbase;

public class Ad {
}
