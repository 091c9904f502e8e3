/*
 * Stand-in for the ad SDK's config class (an ad service, not rebuilt), which the shell's applyConfig fills.
 */
package mobi.oneway.sdk;

public class AppConfig {
    private static final long BUILD_TIME = 1765000000L;

    public static String app_Id;
    public static String PlaceId_SplashAd;
    public static String PlaceId_RewardedAd;
    public static String PlaceId_InterstitialAd;

    public long getBuildTime() {
        return BUILD_TIME;
    }
}
