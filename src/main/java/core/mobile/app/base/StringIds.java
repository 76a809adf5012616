/*
 * Re-exports the app's download status string resource ids from R as int constants in this
 * package. Each constant holds the same value as the R field it names. So it can be passed
 * wherever a string resource id is expected, for example to getString.
 */
package core.mobile.app.base;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's string resources (R.string). */
public final class StringIds {
    public static final int download_status = R.string.download_status;
    public static final int download_status_cancel = R.string.download_status_cancel;
    public static final int download_status_canceled = R.string.download_status_canceled;
    public static final int download_status_downloading = R.string.download_status_downloading;
    public static final int download_status_finished = R.string.download_status_finished;
    public static final int download_status_paused = R.string.download_status_paused;
    public static final int download_status_success_fail = R.string.download_status_success_fail;
    public static final int download_status_title = R.string.download_status_title;
}
