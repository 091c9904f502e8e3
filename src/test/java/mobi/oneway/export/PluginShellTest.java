/*
 * Drives the shell as a host app would: PluginHost loads the SDK from a plugin apk, and each proxy
 * reaches the SDK's classes through the plugin class loader. Tests check the Recorder's calls,
 * idling the main looper where ListenerProxy posts callbacks and skipping that where ad classes
 * were handed in so calls are direct. Errors from missing classes or methods and from throwing
 * listeners are read back from the ErrorReporter log tag.
 */
package mobi.oneway.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.plugin.ActivityWrapper;
import mobi.oneway.export.plugin.PluginHost;
import mobi.oneway.export.proxy.InterstitialAdProxy;
import mobi.oneway.export.proxy.InterstitialImageAdProxy;
import mobi.oneway.export.proxy.MetaDataProxy;
import mobi.oneway.export.proxy.OnewaySdkProxy;
import mobi.oneway.export.proxy.RewardedAdProxy;
import mobi.oneway.export.proxy.SplashAdProxy;

/** Runs the shell as a host app does, against the SDK stand-in in the plugin file that the build makes. */
@RunWith(RobolectricTestRunner.class)
public class PluginShellTest {
    /**
     * A path relative to the working directory, so the tests run from the module root after the
     * apk is built.
     */
    private static final File PLUGIN = new File("target/oneway-sdk.apk");
    private static final String SDK = "mobi.oneway.sdk";

    /**
     * A singleton, so its loaded plugin and settings carry over between tests in the same JVM.
     */
    private final PluginHost host = PluginHost.getInstance();
    private Activity activity;

    /**
     * Implements all four ad listener interfaces and records every callback as text with its tag,
     * so the sequence compares as one list.
     */
    static class Recorder implements OWRewardedAdListener, OWInterstitialAdListener, OWInterstitialImageAdListener,
            OWSplashAdListener {
        final List<String> calls = new ArrayList<>();

        public void onAdReady() {
            calls.add("ready");
        }

        public void onAdShow(String tag) {
            calls.add("show " + tag);
        }

        public void onAdClick(String tag) {
            calls.add("click " + tag);
        }

        public void onAdClose(String tag) {
            calls.add("close " + tag);
        }

        public void onSdkError(String message) {
            calls.add("error " + message);
        }
    }

    @Before
    public void loadPlugin() {
        // Each test begins with a successful load, so a broken apk fails here instead of inside a
        // proxy call.
        assertTrue(host.loadPlugin(PLUGIN, SDK));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Runs all tasks posted to the main looper, where non-direct callbacks wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String errors() {
        StringBuilder logged = new StringBuilder();
        // Joins everything logged under the ErrorReporter tag; an empty string means nothing was
        // reported.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ErrorReporter")) {
            logged.append(item.msg);
        }
        return logged.toString();
    }

    private Object sdkField(String className, String field) throws Exception {
        // Reads a static field of a plugin class, private or not, to see the SDK's own state.
        Field declared = host.loadPluginClass(className).getDeclaredField(field);
        declared.setAccessible(true);
        return declared.get(null);
    }

    @Test
    public void loadsThePluginAndItsClassesAndRefusesAMissingFile() {
        assertTrue(host.getLoadTime() > 0);
        Class sdk = host.loadPluginClass("mobi.oneway.sdk.OnewaySdk");
        // The class comes from the plugin loader, not the test's.
        assertSame(host.getPluginClassLoader(), sdk.getClassLoader());
        // A missing file answers false rather than throwing.
        assertFalse(host.loadPlugin(new File("target/missing.apk"), SDK));
    }

    @Test
    public void applyConfigFillsTheSdkConfigAndTakesItsBuildTime() throws Exception {
        // The four strings go to app_Id and then the splash, rewarded and interstitial place ids.
        host.applyConfig("mobi.oneway.sdk.AppConfig", "app-1", "splash-1", "rewarded-1", "interstitial-1");
        String config = "mobi.oneway.sdk.AppConfig";
        assertEquals("app-1", sdkField(config, "app_Id"));
        assertEquals("splash-1", sdkField(config, "PlaceId_SplashAd"));
        assertEquals("rewarded-1", sdkField(config, "PlaceId_RewardedAd"));
        assertEquals("interstitial-1", sdkField(config, "PlaceId_InterstitialAd"));
        Class configClass = host.loadPluginClass(config);
        // applyConfig must record the config's getBuildTime as the host's init time.
        assertEquals(configClass.getMethod("getBuildTime").invoke(configClass.newInstance()), host.getInitTime());
    }

    @Test
    public void wrapsTheActivityInThePluginsContextWhenTheProxyIsOn() {
        // With the proxy setting off, the activity comes back unwrapped.
        assertSame(activity, host.wrapActivity(activity));
        host.setProxyEnabled(true);
        try {
            Activity wrapped = host.wrapActivity(activity);
            assertTrue(wrapped instanceof ActivityWrapper);
            assertEquals(SDK, wrapped.getPackageName());
            // The wrapper's base context loads classes through the plugin loader.
            assertSame(host.getPluginClassLoader(), wrapped.getBaseContext().getClassLoader());
            // Finishing the host shows through the wrapper, whose isFinishing asks the host.
            activity.finish();
            assertTrue(wrapped.isFinishing());
        } finally {
            // Turned back off for later tests, which share the host.
            host.setProxyEnabled(false);
        }
    }

    @Test
    public void configuresTheSdkAndReadsItsState() {
        OnewaySdkProxy.configure(activity, "app-key");
        assertTrue(OnewaySdkProxy.isConfigured());
        assertFalse(OnewaySdkProxy.getSdkVersion().isEmpty());
        OnewaySdkProxy.setDebugMode(true);
        assertTrue(OnewaySdkProxy.isDebugMode());
        OnewaySdkProxy.setDebugMode(false);
        assertFalse(OnewaySdkProxy.isDebugMode());
        assertTrue(OnewaySdkProxy.isSupported());
    }

    @Test
    public void rewardedAdCallsBackOnTheMainThreadAndSwapsListeners() throws Exception {
        Recorder first = new Recorder();
        RewardedAdProxy.init(activity, first);
        // Empty although the SDK calls onAdReady inside init, because the callback is posted to
        // the main looper.
        assertEquals(Collections.emptyList(), first.calls);
        idle();
        assertEquals(Arrays.asList("ready"), first.calls);
        assertTrue(RewardedAdProxy.isReady());

        RewardedAdProxy.showWithPosition(activity, "level-2");
        // Without a position, show reports the rewarded place id, so the expected list reads it
        // from AppConfig.
        RewardedAdProxy.show(activity);
        idle();
        Object placeId = sdkField("mobi.oneway.sdk.AppConfig", "PlaceId_RewardedAd");
        assertEquals(Arrays.asList("ready", "show level-2", "close level-2", "show " + placeId, "close " + placeId),
                first.calls);

        Recorder second = new Recorder();
        // The new listener takes all later callbacks; the first recorder keeps its five entries.
        RewardedAdProxy.setListener(second);
        RewardedAdProxy.showWithPosition(activity, "level-3");
        idle();
        assertEquals(Arrays.asList("show level-3", "close level-3"), second.calls);
        assertEquals(5, first.calls.size());
    }

    @Test
    public void interstitialAdCallsBackWithThePosition() {
        Recorder listener = new Recorder();
        InterstitialAdProxy.init(activity, listener);
        InterstitialAdProxy.showWithPosition(activity, "pause");
        idle();
        assertTrue(InterstitialAdProxy.isReady());
        assertEquals(Arrays.asList("ready", "show pause", "close pause"), listener.calls);
    }

    @Test
    public void interstitialImageAdWithClassesHandedInCallsBackAtOnce() {
        // Handing in the ad and listener classes makes this ad's callbacks direct, so the list is
        // full without idling.
        InterstitialImageAdProxy.setAdClasses(host.loadPluginClass("mobi.oneway.sdk.OWInterstitialImageAd"),
                host.loadPluginClass("mobi.oneway.sdk.OWInterstitialImageAdListener"));
        Recorder listener = new Recorder();
        InterstitialImageAdProxy.init(activity, listener);
        InterstitialImageAdProxy.showWithPosition(activity, "menu");
        assertTrue(InterstitialImageAdProxy.isReady());
        assertEquals(Arrays.asList("ready", "show menu", "close menu"), listener.calls);
    }

    @Test
    public void splashAdShowsInTheViewGroupUntilTheDelayHasPassed() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        Recorder listener = new Recorder();
        // A 1000 ms delay keeps the ad's view in the group until the looper has been idled that
        // long.
        SplashAdProxy.showWithDelay(activity, root, listener, 1000);
        idle();
        assertEquals(1, root.getChildCount());
        // Clicking the ad's view records a click before the close.
        root.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, root.getChildCount());
        // The tag is taken from the recorded show call instead of being assumed.
        Object tag = listener.calls.get(1).substring("show ".length());
        assertEquals(Arrays.asList("ready", "show " + tag, "click " + tag, "close " + tag), listener.calls);

        // With classes handed in, the splash calls back directly, so ready and show appear before
        // any idling.
        SplashAdProxy.setClasses(host.loadPluginClass("mobi.oneway.sdk.OWSplashAd"),
                host.loadPluginClass("mobi.oneway.sdk.OWSplashAdListener"));
        Recorder direct = new Recorder();
        SplashAdProxy.show(activity, root, direct);
        assertEquals(Arrays.asList("ready", "show " + tag), direct.calls);
        // Without a delay argument the ad still leaves the group within three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void metaDataKeepsTheCategoryAndEntriesAndCommitsThem() throws Exception {
        // init starts fresh meta data; category and entries stay in the proxy until commit passes
        // them to the SDK.
        MetaDataProxy.init();
        MetaDataProxy.setCategory("player");
        MetaDataProxy.put("level", 7);
        assertEquals("player", MetaDataProxy.getCategory());
        assertEquals(Collections.singletonMap("level", 7), MetaDataProxy.getEntries());
        MetaDataProxy.commit();
        // The SDK keeps commits in a static map keyed by category, read here directly.
        Map committed = (Map) sdkField("mobi.oneway.sdk.data.MetaData", "COMMITTED");
        assertEquals(Collections.singletonMap("level", 7), committed.get("player"));
        // No log output means every reflective call found its target.
        assertEquals("", errors());
    }

    @Test
    public void whatTheSdkLacksOrAListenerThrowsIsReportedAndAnswersTheDefault() {
        // A class the plugin lacks answers null and is logged, not thrown.
        assertNull(host.loadPluginClass("mobi.oneway.sdk.Missing"));
        assertTrue(errors().startsWith("shell_error_reflectClass"));
        assertTrue(errors().contains("ClassNotFoundException"));

        // Cleared so each check sees only its own step's errors.
        ShadowLog.clear();
        // Classes without the ad's methods make isReady fall back to false and log the missing
        // method.
        InterstitialImageAdProxy.setAdClasses(Object.class, Runnable.class);
        try {
            assertFalse(InterstitialImageAdProxy.isReady());
            assertTrue(errors().startsWith("shell_error_reflectMethod"));
            assertTrue(errors().contains("NoSuchMethodException"));
        } finally {
            // Restored in finally because the proxy keeps these classes for later tests.
            InterstitialImageAdProxy.setAdClasses(host.loadPluginClass("mobi.oneway.sdk.OWInterstitialImageAd"),
                    host.loadPluginClass("mobi.oneway.sdk.OWInterstitialImageAdListener"));
        }

        ShadowLog.clear();
        // Callbacks are direct here, so the listener's exception is caught and logged, with the ad
        // type, before init returns.
        InterstitialImageAdProxy.init(activity, new Recorder() {
            @Override
            public void onAdReady() {
                throw new IllegalStateException("listener failed");
            }
        });
        assertTrue(errors().contains("interstitialimage: "));
        assertTrue(errors().contains("listener failed"));
    }
}
