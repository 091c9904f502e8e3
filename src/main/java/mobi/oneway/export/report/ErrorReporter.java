/*
 * Writes each report to the Android log at error level, type name first, then a newline and the
 * trace.
 */
package mobi.oneway.export.report;

import android.util.Log;

import mobi.oneway.export.enums.PluginErrorType;

public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(PluginErrorType type, String stackTrace) {
        Log.e(TAG, type + "\n" + stackTrace);
    }
}
