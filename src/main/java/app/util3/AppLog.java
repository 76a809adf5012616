/*
 * Static wrappers that pass a tag and message straight to android.util.Log at verbose, debug,
 * info, warn and error levels.
 */
package app.util3;

import android.util.Log;

/**
 * Another all-purpose logging class, in case you absolutely need Android logging. ;)
 */
public class AppLog {

    public static void verbose(String tag, String text) {
        Log.v(tag, text);
    }

    public static void debug(String tag, String text) {
        Log.d(tag, text);
    }

    public static void info(String tag, String text) {
        Log.i(tag, text);
    }

    public static void warn(String tag, String text) {
        Log.w(tag, text);
    }

    /**
     * Only the error level takes a Throwable, which Log appends with its stack trace.
     */
    public static void error(String tag, String text, Throwable throwable) {
        Log.e(tag, text, throwable);
    }

}
