/* Stand-in for the Google Mobile Ads SDK: an ad service, and the version whose API this app calls is not served here (see README). */
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.List;

/** Every member answers nothing here; AdLoader hands out a filled ad with a headline and body. */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public interface Image {
    }

    public interface AdChoicesInfo {
    }

    public interface UnconfirmedClickListener {
    }

    /**
     * Every member here has a body that does nothing or answers null or false, whereas the SDK
     * declares them abstract for its own ad objects to implement; a subclass that overrides
     * nothing answers null to every getter.
     */
    public void destroy() {
    }

    public String getHeadline() {
        return null;
    }

    public List<Image> getImages() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public AdChoicesInfo getAdChoicesInfo() {
        return null;
    }

    public List<MuteThisAdReason> getMuteThisAdReasons() {
        return null;
    }

    public void muteThisAd(MuteThisAdReason reason) {
    }

    public void setMuteThisAdListener(MuteThisAdListener listener) {
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void setUnconfirmedClickListener(UnconfirmedClickListener listener) {
    }

    public boolean recordImpression(Bundle bundle) {
        return false;
    }

    public void reportTouchEvent(Bundle bundle) {
    }

    public void cancelUnconfirmedClick() {
    }

    public Bundle getExtras() {
        return null;
    }

    public boolean isCustomMuteThisAdEnabled() {
        return false;
    }

    public boolean isCustomClickGestureEnabled() {
        return false;
    }

    public void recordCustomClickGesture() {
    }

    public void enableCustomClickGesture() {
    }

    public void performClick(Bundle bundle) {
    }

    protected Object zza() {
        return null;
    }
}
