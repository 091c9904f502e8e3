/*
 * Stand-in for the ad SDK's listener of that ad (an ad service, not rebuilt).
 */
package mobi.oneway.sdk;

public interface OWRewardedAdListener extends OWAdListener {
}
