/*
 * Stand-in for VirtualAPK's loaded plugin (not served): the plugin file is a jar whose root holds a plain
 * AndroidManifest.xml naming the package; its classes come through a class loader opened over the file.
 */
package com.didi.virtualapk.internal;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

public class LoadedPlugin {
    private final String packageName;
    private final ClassLoader classLoader;
    private final Context pluginContext;

    public LoadedPlugin(Context host, File apk) throws Exception {
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
            if (manifest == null) {
                throw new IOException("No AndroidManifest.xml in " + apk);
            }
            try (InputStream in = zip.getInputStream(manifest)) {
                packageName = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getDocumentElement().getAttribute("package");
            }
        }
        classLoader = new URLClassLoader(new URL[]{apk.toURI().toURL()}, LoadedPlugin.class.getClassLoader());
        // Only the package name and class loader are replaced here, so resources, assets and theme
        // still come from the host, unlike VirtualAPK's plugin context, which serves the plugin's
        // own.
        pluginContext = new ContextWrapper(host) {
            @Override
            public String getPackageName() {
                return packageName;
            }

            @Override
            public ClassLoader getClassLoader() {
                return classLoader;
            }
        };
    }

    public String getPackageName() {
        return packageName;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Context getPluginContext() {
        return pluginContext;
    }
}
