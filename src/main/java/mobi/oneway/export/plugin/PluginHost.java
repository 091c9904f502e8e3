/*
 * Loads one plugin APK through VirtualApk's PluginManager and keeps a single shared record of its
 * class loader, context and package, plus a few configuration values and timestamps. Plugin
 * classes are then resolved by name through that class loader. Until loadPlugin succeeds the class
 * loader is null, so loadPluginClass returns null and applyConfig does nothing. applyConfig sets
 * ad ids on a plugin config class by reflection and records its build time as initTime.
 * wrapActivity returns the activity unchanged unless proxying is enabled, in which case it wraps
 * it with the plugin package and context.
 */
package mobi.oneway.export.plugin;

import android.app.Activity;
import android.content.Context;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mobi.oneway.export.context.AppContextProvider;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.util.StackTraceUtil;

public class PluginHost {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PluginHost instance;

    private String pluginPackage;
    private String appKey;
    /**
     * Off by default, so wrapActivity passes activities through until setProxyEnabled(true) is
     * called.
     */
    private boolean proxyEnabled = false;

    /**
     * Set by a successful loadPlugin; while null, loadPluginClass returns null without reporting
     * anything.
     */
    private ClassLoader pluginClassLoader;
    private Context pluginContext;
    private int placeId;
    /**
     * Whole seconds, because loadPlugin divides the millisecond clock by 1000 (5999 ms becomes 5).
     */
    private long loadTime;
    /**
     * Either set directly or filled by applyConfig from the plugin config's getBuildTime result.
     */
    private long initTime;

    private PluginHost() {
    }

    public static PluginHost getInstance() {
        if (instance == null) {
            instance = new PluginHost();
        }
        return instance;
    }

    public Activity wrapActivity(Activity activity) {
        if (!proxyEnabled) {
            return activity;
        }
        // The wrapper gets pluginPackage and pluginContext, which hold values only after
        // loadPlugin has succeeded.
        return new ActivityWrapper(activity, pluginPackage, pluginContext);
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Returns quietly when the class cannot be resolved; newInstance needs an accessible
     * no-argument constructor, and getField finds only public fields, inherited ones included.
     */
    public void applyConfig(String configClassName, String appID, String adSpaceIDSplash, String adSpaceIDRewardVideo, String adSpaceIDInterstitial) {
        Class appConfigClass = loadPluginClass(configClassName);
        if (appConfigClass == null) {
            return;
        }
        try {
            Object appConfig = appConfigClass.newInstance();
            Field appId = appConfigClass.getField("app_Id");
            Field placeIdSplash = appConfigClass.getField("PlaceId_SplashAd");
            Field placeIdRewarded = appConfigClass.getField("PlaceId_RewardedAd");
            Field placeIdInterstitial = appConfigClass.getField("PlaceId_InterstitialAd");

            appId.setAccessible(true);
            appId.set(appConfig, appID);
            placeIdSplash.setAccessible(true);
            placeIdSplash.set(appConfig, adSpaceIDSplash);
            placeIdRewarded.setAccessible(true);
            placeIdRewarded.set(appConfig, adSpaceIDRewardVideo);
            placeIdInterstitial.setAccessible(true);
            placeIdInterstitial.set(appConfig, adSpaceIDInterstitial);

            // getDeclaredMethod finds only a method declared on this class itself; its result is
            // unboxed from Long, so a null return throws, is caught below, and leaves initTime
            // unchanged.
            Method getBuildTime = appConfigClass.getDeclaredMethod("getBuildTime");
            setInitTime((Long) getBuildTime.invoke(appConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProxyEnabled(boolean enable) {
        proxyEnabled = enable;
    }

    /**
     * On a load exception this returns false and leaves all state as it was; packageName keys the
     * lookup of the plugin just loaded.
     */
    public boolean loadPlugin(File apkFile, String packageName) {
        PluginManager pluginManager = PluginManager.getInstance(AppContextProvider.getContext());
        try {
            pluginManager.loadPlugin(apkFile);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        setPluginPackage(packageName);
        LoadedPlugin loadedPlugin = pluginManager.getLoadedPlugin(packageName);
        this.pluginClassLoader = loadedPlugin.getClassLoader();
        this.pluginContext = loadedPlugin.getPluginContext();
        setLoadTime(System.currentTimeMillis() / 1000);
        return true;

    }

    /**
     * Gives null both when no plugin is loaded and when loading fails, but only a failure such as
     * ClassNotFoundException is reported.
     */
    public Class loadPluginClass(String className) {
        try {
            if (pluginClassLoader != null) {
                return pluginClassLoader.loadClass(className);
            }
            return null;
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, StackTraceUtil.getStackTrace(e));
        }
        return null;
    }

    public ClassLoader getPluginClassLoader() {
        return this.pluginClassLoader;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setPluginPackage(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public int getPlaceId() {
        return placeId;
    }

    public long getInitTime() {
        return initTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getAppKey() {
        return appKey;
    }
}
