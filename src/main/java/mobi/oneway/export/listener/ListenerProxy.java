/*
 * Lets the SDK call an app listener that need not implement the SDK's interfaces: each callback is
 * looked up by name and parameter types on the listener's class and invoked by reflection, and
 * failures are logged with the ad type, not thrown.
 */
package mobi.oneway.export.listener;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.util.StackTraceUtil;

/**
 * Stands for the app's listener before the SDK: each call on the SDK's listener interfaces goes to the app
 * listener's method of the same name, on the main thread unless the callback is direct.
 */
public class ListenerProxy {

    public static Object create(final Object listener, Class[] interfaces, final AdType adType,
                                final boolean isDirectCallback) {
        // The class loader comes from the first interface, so all interfaces must be visible to it
        // and the array must not be empty.
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(listener, args);
                }
                Runnable forward = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only public methods are found; setAccessible then allows the call
                            // even when the listener's class is not public, as the tests' Recorder
                            // is not.
                            Method target = listener.getClass().getMethod(method.getName(), method.getParameterTypes());
                            target.setAccessible(true);
                            target.invoke(listener, args);
                        } catch (Exception e) {
                            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod,
                                    adType + ": " + StackTraceUtil.getStackTrace(e));
                        }
                    }
                };
                if (isDirectCallback) {
                    forward.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(forward);
                }
                // Null fits the void callbacks; the caller never waits for a posted call.
                return null;
            }
        });
    }
}
