/*
 * Static logging helpers that pass a format string and its arguments straight to Timber at a
 * chosen priority; nothing is output unless a Timber tree has been planted.
 */
package app.log;

import timber.log.Timber;

/**
 * printf-style logging facade over Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String format, Object... args) {
        Timber.v(format, args);
    }

    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }

    /**
     * log, logDebug and debug are interchangeable: all three log at debug priority.
     */
    public static void log(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void logDebug(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void info(String format, Object... args) {
        Timber.i(format, args);
    }

    public static void warn(String format, Object... args) {
        Timber.w(format, args);
    }

    /**
     * Only error takes a Throwable, which Timber logs with its stack trace next to the message.
     */
    public static void error(Throwable t, String format, Object... args) {
        Timber.e(t, format, args);
    }
}
