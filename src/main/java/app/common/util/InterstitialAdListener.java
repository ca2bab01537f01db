package app.common.util;

import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.zalteno.dehlapakadoffline.ScoreBoardActivity;

/** Shows the scoreboard's interstitial ad once one has loaded; without one the scoreboard stays as it is. */
public class InterstitialAdListener implements MaxAdListener {
    /**
     * The scoreboard this listener shows its ad on; onAdLoaded reads its interstitialAd.
     */
    public final ScoreBoardActivity activity;

    public InterstitialAdListener(ScoreBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(String adUnitId) {
        // Shows the ad the moment it loads; a failed load is only logged, so nothing interrupts
        // the scoreboard.
        activity.interstitialAd.showAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        Log.i("InterstitialAd", "No ad loaded for " + adUnitId + ", error " + errorCode);
    }
}
