/*
 * Shows splash ads by reflecting into the SDK's splash ad class, handing it the caller's listener
 * wrapped in a proxy that implements the SDK's own listener interface. Both classes are resolved
 * by name at class load, or replaced through setClasses, which also switches later listener
 * proxies into direct-callback mode. The activity goes through PluginHost.wrapActivity, so the SDK
 * receives a wrapper whenever proxying is enabled. Failures are reported, not thrown.
 */
package mobi.oneway.export.proxy;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.ClassUtil;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.listener.ListenerProxy;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.util.StackTraceUtil;
import mobi.oneway.export.plugin.PluginHost;

public class SplashAdProxy {
    private static Class splashAdClass;
    private static Class splashAdListenerClass;

    /**
     * Read by wrapListener on every call; only setClasses sets it, and nothing clears it.
     */
    private static boolean isDirectCallback = false;

    static {
        try {
            splashAdClass = ClassUtil.forName("mobi.oneway.sdk.OWSplashAd");
            splashAdListenerClass = ClassUtil.forName("mobi.oneway.sdk.OWSplashAdListener");
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, StackTraceUtil.getStackTrace(e));
        }
    }

    /**
     * A null listener yields null, which is passed to the SDK as the listener argument.
     */
    private static Object wrapListener(final OWSplashAdListener listener) {
        if (listener == null) {
            return null;
        }
        try {
            return ListenerProxy.create(listener, new Class[] {splashAdListenerClass}, AdType.splash, isDirectCallback);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, StackTraceUtil.getStackTrace(e));
            return null;
        }
    }

    public static void show(Activity activity, ViewGroup rootView, OWSplashAdListener listener) {
        try {
            if (splashAdClass == null) {
                return;
            }
            // The third parameter type is the SDK's listener class, which is why the caller's
            // listener must first be wrapped.
            Method showMethod = splashAdClass.getMethod("show", Activity.class, ViewGroup.class, splashAdListenerClass);
            showMethod.invoke(splashAdClass.newInstance(),
                    PluginHost.getInstance().wrapActivity(activity), rootView,
                    wrapListener(listener));
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static void showWithDelay(Activity activity, ViewGroup rootView,
                                     OWSplashAdListener listener, long delay) {
        try {
            if (splashAdClass == null) {
                return;
            }
            // Same method name with a trailing long; delay is passed to the SDK unchanged.
            Method showMethod = splashAdClass.getMethod("show", Activity.class, ViewGroup.class, splashAdListenerClass, long.class);
            showMethod.invoke(splashAdClass.newInstance(),
                    PluginHost.getInstance().wrapActivity(activity), rootView,
                    wrapListener(listener), delay);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    /**
     * Supplies the classes directly instead of by name; shows after this call use them and pass
     * true to ListenerProxy.create.
     */
    public static void setClasses(Class cls, Class listenerCls) {
        splashAdClass = cls;
        splashAdListenerClass = listenerCls;
        isDirectCallback = true;
    }
}
