/*
 * Timber tree that forwards messages at or above a minimum priority to Android's Log, with
 * warnings and above as the default.
 */
package app.log;

import android.util.Log;

public class AndroidLogTree extends timber.log.Timber.Tree {

    private final int minPriority;

    public AndroidLogTree() {
        this(Log.WARN);
    }

    public AndroidLogTree(final int minPriority) {
        this.minPriority = minPriority;
    }

    @Override
    protected boolean isLoggable(final String tag, final int priority) {
        // Example: with the default WARN, a DEBUG message is dropped while WARN, ERROR and ASSERT
        // pass through to log.
        return priority >= minPriority;
    }

    @Override
    protected void log(final int priority, final String tag,
                     final String message, final Throwable t) {
        if (priority == Log.ASSERT) {
            Log.wtf(tag, message);
        } else {
            Log.println(priority, tag, message);
        }
    }
}
