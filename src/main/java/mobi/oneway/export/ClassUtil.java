/*
 * Resolves classes by name through the plugin's class loader when PluginHost has one, else through
 * this class's own loader.
 */
package mobi.oneway.export;

import mobi.oneway.export.plugin.PluginHost;

public class ClassUtil {

    public static ClassLoader getClassLoader() {
        ClassLoader pluginClassLoader = PluginHost.getInstance().getPluginClassLoader();
        return pluginClassLoader != null ? pluginClassLoader : ClassUtil.class.getClassLoader();
    }

    public static Class forName(String className) throws ClassNotFoundException {
        // forName also runs static initialisers, which loadClass below leaves until first use.
        return Class.forName(className, true, getClassLoader());
    }

    public static Class loadClass(String className) throws ClassNotFoundException {
        return getClassLoader().loadClass(className);
    }
}
