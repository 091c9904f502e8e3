/*
 * Stand-in for VirtualAPK's plugin manager (com.didi.virtualapk, not served): only the members the shell calls.
 * A dex can't run on the JVM, so a plugin here is a jar of classes with a plain AndroidManifest.xml at its root
 * that names the plugin's package.
 */
package com.didi.virtualapk;

import android.content.Context;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    private static PluginManager instance;

    private final Context context;
    private final Map<String, LoadedPlugin> plugins = new ConcurrentHashMap<>();

    private PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance(Context base) {
        if (instance == null) {
            instance = new PluginManager(base);
        }
        return instance;
    }

    /** Loads the plugin file; a plugin already loaded under the same package stays as it was. */
    public void loadPlugin(File apk) throws Exception {
        LoadedPlugin plugin = new LoadedPlugin(context, apk);
        plugins.putIfAbsent(plugin.getPackageName(), plugin);
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return plugins.get(packageName);
    }
}
