/*
 * Stand-in for the ad SDK's splash ad (an ad service, not rebuilt): a plain coloured view in the given
 * ViewGroup, shown until the delay has passed.
 */
package mobi.oneway.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class OWSplashAd {
    private static final long DEFAULT_DELAY = 3000;

    public void show(Activity activity, ViewGroup rootView, OWSplashAdListener listener) {
        show(activity, rootView, listener, DEFAULT_DELAY);
    }

    public void show(Activity activity, final ViewGroup rootView, final OWSplashAdListener listener, long delay) {
        final String tag = AppConfig.PlaceId_SplashAd;
        if (activity.isFinishing()) {
            listener.onSdkError("Activity is finishing: " + tag);
            return;
        }
        final View ad = new View(rootView.getContext());
        ad.setBackgroundColor(Color.rgb(255, 152, 0));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(tag);
            }
        });
        rootView.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdReady();
        listener.onAdShow(tag);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.removeView(ad);
                listener.onAdClose(tag);
            }
        }, delay);
    }
}
