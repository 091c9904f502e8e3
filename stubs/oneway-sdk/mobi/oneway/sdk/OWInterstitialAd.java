/*
 * Stand-in for the ad SDK's interstitial ad (an ad service, not rebuilt).
 */
package mobi.oneway.sdk;

import android.app.Activity;

public class OWInterstitialAd extends OWAd {
    private static final State STATE = new State();

    public OWInterstitialAd() {
        super(STATE);
    }

    public void init(Activity activity, OWInterstitialAdListener listener) {
        load(listener);
    }

    public void setListener(OWInterstitialAdListener listener) {
        STATE.listener = listener;
    }

    @Override
    protected String placeId() {
        return AppConfig.PlaceId_InterstitialAd;
    }
}
