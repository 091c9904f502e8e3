/*
 * Gets the application context by reflection, with no context passed in.
 */
package mobi.oneway.export.context;

import android.content.Context;

public class AppContextProvider {

    /**
     * The running application, asked of ActivityThread so that the host app needs no call.
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure answers null, so callers must check the result.
            return null;
        }
    }
}
