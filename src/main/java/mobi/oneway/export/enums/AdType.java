/*
 * Ad kinds; ListenerProxy writes the constant's name, as in "interstitialimage: ", before a
 * listener's error trace.
 */
package mobi.oneway.export.enums;

public enum AdType {
    rewarded,
    interstitial,
    interstitialimage,
    splash
}
