/*
 * Re-exports eight string resource ids under field names equal to the resource names, so callers
 * in this package can reference them without importing R.
 */
package app.keys.mobile.base;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's string resources (R.string). */
public final class StringIds {
    public static final int button_cancel = R.string.button_cancel;
    public static final int button_input_ok = R.string.button_input_ok;
    public static final int button_ok = R.string.button_ok;
    /**
     * The three numbered messages are separate resources; the digit is part of each name, not an
     * index the code computes.
     */
    public static final int message_numeric_input_dialog_1 = R.string.message_numeric_input_dialog_1;
    public static final int message_numeric_input_dialog_2 = R.string.message_numeric_input_dialog_2;
    public static final int message_numeric_input_dialog_3 = R.string.message_numeric_input_dialog_3;
    public static final int title_alert = R.string.title_alert;
    public static final int title_numeric_input = R.string.title_numeric_input;
}
