package app.resources2;

import android.content.res.Resources;

import com.belbeza.lucid.mobile.app.R;

/**
 * The build's configuration, read from the config resources (res/values/config.xml).
 */
public final class AppConfig {

    private AppConfig() {
    }

    private static Resources res() {
        return App.getContext().getResources();
    }

    /** Delay before a task shows its progress dialog. */
    public static int getProgressDelayMs() {
        return res().getInteger(R.integer.config_progress_delay_ms);
    }

    /** Comma-separated ids of the subsets selected when a key opens. */
    public static String getSubsetNames() {
        return res().getString(R.string.config_subset_names);
    }

    /** Whether the session's actions are recorded (needed to save sessions and to change subsets). */
    public static boolean isRecordingEnabled() {
        return res().getBoolean(R.bool.config_recording_enabled);
    }

    /** Whether strings looked up by name may carry a per-key prefix. */
    public static boolean isPrefixEnabled() {
        return res().getBoolean(R.bool.config_prefix_enabled);
    }
}
