/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network exists on this machine (see README). */
package com.google.android.gms.ads;

public interface MediaContent {
}
