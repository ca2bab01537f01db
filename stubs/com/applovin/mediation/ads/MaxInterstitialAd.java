/*
 * Plain stand-in for the ad network's interstitial ad: there is no ad network here, so every load
 * answers its listener that no ad was loaded, and there is never an ad to show.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    public static final int NO_FILL = 204;

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails synchronously; AppLovin's SDK reports loads asynchronously.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, NO_FILL);
        }
    }

    public void showAd() {
    }

    public void destroy() {
        listener = null;
    }
}
