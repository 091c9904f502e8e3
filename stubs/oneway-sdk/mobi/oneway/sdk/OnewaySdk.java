/*
 * Stand-in for the ad SDK's entry class (an ad service, not rebuilt). The shell makes a new instance for every
 * call, so the state is static.
 */
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Build;

public class OnewaySdk {
    private static final String VERSION = "1.0";

    private static String appKey;
    private static boolean debugMode;

    public void configure(Activity activity, String appKey) {
        OnewaySdk.appKey = appKey;
    }

    public boolean isConfigured() {
        return appKey != null && !appKey.isEmpty();
    }

    public String getVersion() {
        return VERSION;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
