/*
 * Stand-in for the ad SDK's rewarded video ad (an ad service, not rebuilt).
 */
package mobi.oneway.sdk;

import android.app.Activity;

public class OWRewardedAd extends OWAd {
    private static final State STATE = new State();

    public OWRewardedAd() {
        super(STATE);
    }

    public void init(Activity activity, OWRewardedAdListener listener) {
        load(listener);
    }

    public void setListener(OWRewardedAdListener listener) {
        STATE.listener = listener;
    }

    @Override
    protected String placeId() {
        return AppConfig.PlaceId_RewardedAd;
    }
}
