/*
 * Stand-in for the ad SDK's interstitial image ad (an ad service, not rebuilt).
 */
package mobi.oneway.sdk;

import android.app.Activity;

public class OWInterstitialImageAd extends OWAd {
    private static final State STATE = new State();

    public OWInterstitialImageAd() {
        super(STATE);
    }

    public void init(Activity activity, OWInterstitialImageAdListener listener) {
        load(listener);
    }

    public void setListener(OWInterstitialImageAdListener listener) {
        STATE.listener = listener;
    }

    @Override
    protected String placeId() {
        return AppConfig.PlaceId_InterstitialAd;
    }
}
