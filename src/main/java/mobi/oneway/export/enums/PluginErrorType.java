/*
 * Error kinds whose names open each ErrorReporter log message, as the tests check.
 */
package mobi.oneway.export.enums;

public enum PluginErrorType {
    shell_error_reflectClass,
    shell_error_reflectMethod
}
