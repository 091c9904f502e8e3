/*
 * Drives a metadata object of an SDK class loaded by name, through reflection. init must run
 * first: it builds the single shared instance that setCategory, put, getCategory, getEntries and
 * commit all invoke on. Before init each call has a null receiver, which Method.invoke rejects
 * with an exception that is caught and reported, so nothing takes effect.
 */
package mobi.oneway.export.proxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

import mobi.oneway.export.ClassUtil;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.util.StackTraceUtil;

public class MetaDataProxy {

    private static Class metaDataClass;//metaData对应的类
    private static Object instance;//metaData的实例

    static {
        try {
            // Unlike the ad proxies, this loads straight from ClassUtil's class loader. A failure
            // leaves metaDataClass null and turns every method into a no-op.
            metaDataClass = ClassUtil.getClassLoader().loadClass("mobi.oneway.sdk.data.MetaData");
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, StackTraceUtil.getStackTrace(e));
        }
    }

    public static void init() {
        try {
            if (metaDataClass == null) return;
            Constructor constructor = metaDataClass.getConstructor();
            // Calling init again replaces the shared instance, so all later calls act on the new
            // object.
            instance = constructor.newInstance();
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static void setCategory(String category) {
        try {
            if (metaDataClass == null) return;
            Method setCategory = metaDataClass.getMethod("setCategory", String.class);
            setCategory.invoke(instance, category);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static void put(String key, Object value) {
        try {
            if (metaDataClass == null) return;
            // put is forwarded to the SDK method named set, which takes any Object value.
            Method put = metaDataClass.getMethod("set", String.class, Object.class);
            put.invoke(instance, key, value);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }

    public static String getCategory() {
        // Returns "" when the class is missing or the call fails. Otherwise the SDK's own value,
        // null included, is returned as is.
        String category = "";
        try {
            if (metaDataClass == null) return "";
            Method getCategory = metaDataClass.getMethod("getCategory");
            category = (String) getCategory.invoke(instance);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
        return category;
    }

    public static Map<String,Object> getEntries() {
        // Gives null, not an empty map, when the class is missing or the call fails. Otherwise it
        // returns the map the SDK gives back; no copy is made here.
        Map<String,Object> map = null;
        try {
            if (metaDataClass == null) return null;
            Method getEntries = metaDataClass.getMethod("getEntries");
            map = (Map<String,Object>) getEntries.invoke(instance);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
        return map;
    }

    public static void commit() {
        try {
            if (metaDataClass == null) return;
            Method commit = metaDataClass.getMethod("commit");
            commit.invoke(instance);
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, StackTraceUtil.getStackTrace(e));
        }
    }
}
