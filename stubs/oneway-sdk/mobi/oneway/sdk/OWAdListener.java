/*
 * Stand-in for the ad SDK's listener callbacks (an ad service, not rebuilt); the tag is the ad's position
 * or place id.
 */
package mobi.oneway.sdk;

public interface OWAdListener {
    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdClose(String tag);

    void onSdkError(String message);
}
