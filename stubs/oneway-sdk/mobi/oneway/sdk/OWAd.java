/*
 * Stand-in for the ad SDK's full-screen ads (an ad service, not rebuilt): an ad is ready once initialised,
 * and showing it calls back show, then close, as no one watches it here.
 */
package mobi.oneway.sdk;

import android.app.Activity;

public abstract class OWAd {

    /** The shell makes a new ad object for every call, so each kind of ad keeps one static State. */
    protected static class State {
        OWAdListener listener;
        boolean ready;
    }

    private final State state;

    protected OWAd(State state) {
        this.state = state;
    }

    protected abstract String placeId();

    protected void load(OWAdListener listener) {
        state.listener = listener;
        state.ready = true;
        listener.onAdReady();
    }

    public boolean isReady() {
        return state.ready;
    }

    public void show(Activity activity) {
        show(activity, placeId());
    }

    public void show(Activity activity, String position) {
        if (!state.ready) {
            state.listener.onSdkError("Ad not ready: " + position);
            return;
        }
        state.listener.onAdShow(position);
        state.listener.onAdClose(position);
    }
}
