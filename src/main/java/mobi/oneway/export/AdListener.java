/*
 * Each empty subinterface gives one ad kind its own listener type with the shared callbacks, so
 * one class may implement all four; ListenerProxy matches these methods by name, not by type.
 */
package mobi.oneway.export;

/**
 * The callbacks an ad goes through, as the SDK's listeners name them; the tag is the ad's position or place id.
 */
public interface AdListener {
    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdClose(String tag);

    void onSdkError(String message);

    interface OWRewardedAdListener extends AdListener {
    }

    interface OWInterstitialAdListener extends AdListener {
    }

    interface OWInterstitialImageAdListener extends AdListener {
    }

    interface OWSplashAdListener extends AdListener {
    }
}
