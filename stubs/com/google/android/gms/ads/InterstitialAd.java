// Stand-in for the Google Mobile Ads interstitial: an ad service is not rebuilt here, and no network is used.
// loadAd makes it loaded; show() clears that and calls onAdClosed at once, as a user closing the ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs even when not loaded; the real show then does nothing.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
