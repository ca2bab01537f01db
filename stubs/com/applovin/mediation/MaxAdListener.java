/*
 * Plain stand-in for the ad network's interstitial listener: no ad service is rebuilt here.
 */
package com.applovin.mediation;

/**
 * AppLovin's real listener passes MaxAd and MaxError objects.
 */
public interface MaxAdListener {
    void onAdLoaded(String adUnitId);

    void onAdLoadFailed(String adUnitId, int errorCode);
}
