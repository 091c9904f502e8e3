/*
 * Created with new rather than launched, so what works on it comes from the plugin base context
 * and the two overrides.
 */
package mobi.oneway.export.plugin;

import android.app.Activity;
import android.content.Context;

/**
 * The host activity as the plugin sees it: the plugin's context and package, with what the SDK calls on
 * the activity handed to the host.
 */
public class ActivityWrapper extends Activity {
    private final Activity hostActivity;
    private final String pluginPackage;

    public ActivityWrapper(Activity hostActivity, String pluginPackage, Context pluginContext) {
        this.hostActivity = hostActivity;
        this.pluginPackage = pluginPackage;
        // Attached in the constructor because ContextWrapper methods fail until a base context
        // exists.
        attachBaseContext(pluginContext);
    }

    @Override
    public String getPackageName() {
        return pluginPackage;
    }

    @Override
    public boolean isFinishing() {
        return hostActivity.isFinishing();
    }
}
