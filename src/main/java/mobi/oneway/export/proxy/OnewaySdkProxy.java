/*
 * Calls methods of the SDK class mobi.oneway.sdk.OnewaySdk by reflection, so this shell holds no
 * compile-time reference to it. The class is resolved once in the static initializer; if that
 * fails the failure is reported and every method returns its default: an empty string, false, or
 * nothing. Each call looks up the target method by name and exact parameter types, then invokes it
 * on a fresh instance made with newInstance. Any exception from lookup, construction or invocation
 * is reported as shell_error_reflectMethod rather than thrown to the caller.
 */
package mobi.oneway.export.proxy;

import android.app.Activity;

import java.lang.reflect.Method;

import mobi.oneway.export.ClassUtil;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.util.StackTraceUtil;

public class OnewaySdkProxy {
    /**
     * Null when the lookup in the static block failed; every method checks this before reflecting.
     */
    static Class oneWaySdkClass;

    static {
        try {
            oneWaySdkClass = ClassUtil.forName("mobi.oneway.sdk.OnewaySdk");
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, StackTraceUtil.getStackTrace(e));
        }
    }

    public static String getSdkVersion() {
        // Returned unchanged when lookup or invocation throws.
        String version = "";
        try {
            if (oneWaySdkClass == null) {
                return "";
            }
            Method versionMethod = oneWaySdkClass.getMethod("getVersion");
            // A failing constructor is reported the same way as a failing method call, since both
            // sit in this try block.
            version = (String) versionMethod.invoke(oneWaySdkClass.newInstance());
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
        return version;
    }

    public static void configure(Activity context, String appKey) {
        try {
            if (oneWaySdkClass == null) {
                return;
            }
            // getMethod matches only a public method whose parameters are exactly Activity and
            // String.
            Method configureMethod = oneWaySdkClass.getMethod("configure", Activity.class, String.class);
            configureMethod.invoke(oneWaySdkClass.newInstance(), context, appKey);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static void setDebugMode(boolean debug) {
        try {
            if (oneWaySdkClass == null) {
                return;
            }
            // Looked up with primitive boolean.class, so a target declared with a Boolean
            // parameter would not match.
            Method debugMethod = oneWaySdkClass.getMethod("setDebugMode", boolean.class);
            debugMethod.invoke(oneWaySdkClass.newInstance(), debug);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static boolean isConfigured() {
        boolean ret = false;
        try {
            if (oneWaySdkClass == null) {
                return false;
            }
            Method method = oneWaySdkClass.getMethod("isConfigured");
            // The result is cast and unboxed; a null return throws, is reported, and leaves ret
            // false.
            ret = (Boolean) method.invoke(oneWaySdkClass.newInstance());
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
        return ret;
    }

    public static boolean isSupported() {
        boolean ret = false;
        try {
            if (oneWaySdkClass == null) {
                return false;
            }
            Method method = oneWaySdkClass.getMethod("isSupported");
            ret = (Boolean) method.invoke(oneWaySdkClass.newInstance());
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
        return ret;
    }

    public static boolean isDebugMode() {
        boolean ret = false;
        try {
            if (oneWaySdkClass == null) {
                return false;
            }
            Method method = oneWaySdkClass.getMethod("isDebugMode");
            ret = (Boolean) method.invoke(oneWaySdkClass.newInstance());
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
        return ret;
    }
}
