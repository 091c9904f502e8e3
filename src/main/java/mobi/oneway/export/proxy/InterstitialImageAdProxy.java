/*
 * Forwards image interstitial calls to SDK classes by reflection. The classes are resolved by name
 * when this class initialises, or supplied later through setAdClasses, which also turns on direct
 * callbacks for listeners wrapped afterwards. Every call builds a new no-arg instance, invokes the
 * method it has just looked up, and reports failures to ErrorReporter instead of throwing.
 */
package mobi.oneway.export.proxy;

import android.app.Activity;

import java.lang.reflect.Method;

import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.ClassUtil;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.listener.ListenerProxy;
import mobi.oneway.export.plugin.PluginHost;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.util.StackTraceUtil;

public class InterstitialImageAdProxy {

    private static Class adClass, listenerClass;
    private static boolean isDirectCallback;

    static {
        // A load failure is reported. If adClass stays null, every method is a no-op until
        // setAdClasses supplies classes.
        try {
            adClass = ClassUtil.loadClass("mobi.oneway.sdk.OWInterstitialImageAd");
            listenerClass = ClassUtil.loadClass("mobi.oneway.sdk.OWInterstitialImageAdListener");
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, StackTraceUtil.getStackTrace(e));
        }
    }

    public static void show(Activity activity) {
        try {
            if (adClass == null) return;
            Method method = adClass.getMethod("show", Activity.class);
            // A fresh instance per call, so nothing is kept in this proxy from one call to the
            // next.
            Object obj = adClass.newInstance();
            method.invoke(obj, activity);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static void showWithPosition(Activity activity, String position) {
        try {
            if (adClass == null) return;
            Method method = adClass.getMethod("show", Activity.class, String.class);
            Object obj = adClass.newInstance();
            method.invoke(obj, activity, position);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static void init(Activity activity, OWInterstitialImageAdListener listener) {
        try {
            if (adClass == null) return;
            Method method = adClass.getMethod("init", Activity.class, listenerClass);
            Object obj = adClass.newInstance();
            // The activity goes through PluginHost.wrapActivity before reaching the SDK, while
            // show and showWithPosition pass it unchanged.
            method.invoke(obj, PluginHost.getInstance().wrapActivity(activity), wrapListener(listener));
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    /**
     * Replaces both classes, overriding whatever the static block loaded. It also sets
     * isDirectCallback to true with nothing here to reset it, so every listener wrapped after this
     * call is created with direct callback on.
     */
    public static void setAdClasses(Class adClass,Class listenerClass){
        InterstitialImageAdProxy.adClass = adClass;
        InterstitialImageAdProxy.listenerClass = listenerClass;
        isDirectCallback = true;
    }

    public static void setListener(OWInterstitialImageAdListener listener) {
        try {
            if (adClass == null) return;
            Method method = adClass.getMethod("setListener", listenerClass);
            Object obj = adClass.newInstance();
            method.invoke(obj, wrapListener(listener));
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static boolean isReady() {
        boolean ready = false;
        try {
            if (adClass == null) return false;
            Method isReady = adClass.getMethod("isReady");
            Object obj = adClass.newInstance();
            // A null or non-Boolean result throws, is reported, and leaves ready false.
            ready = (Boolean) isReady.invoke(obj);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
        return ready;
    }

    /**
     * Package-private, unlike the interstitial proxy's. Returns null for a null listener, or when
     * ListenerProxy.create fails after the failure is reported.
     */
    static Object wrapListener(OWInterstitialImageAdListener listener) {
        if (listener == null) return null;
        try {
            return ListenerProxy.create(listener, new Class[]{listenerClass}, AdType.interstitialimage, isDirectCallback);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, StackTraceUtil.getStackTrace(e));
        }

        return null;
    }


}
