/*
 * Shows a blocking progress dialog whose message, title, cancelability and step count come from
 * the arguments read in onCreate. A positive "_total_steps" gives a determinate bar with that
 * maximum; otherwise it shows an indeterminate spinner.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.Theme;

import app.resources2.AppConfig;

public class ProgressDialogFragment extends androidx.fragment.app.DialogFragment {

    private String message;
    private String title;
    private boolean cancelable = false;
    /**
     * -1, 0 or any non-positive value from the arguments selects the indeterminate spinner.
     */
    private int totalSteps = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(cancelable);
        builder.content(message);

        if (title != null) {
            builder.title(title);
        }

        if (totalSteps > 0) {
            // The determinate bar starts at 0, runs up to totalSteps and shows its min/max
            // numbers; advancing it happens outside this class.
            builder.progress(false, totalSteps, true);
        } else {
            // Indeterminate mode ignores the maximum, so 0 is passed.
            builder.progress(true, 0);
        }

        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.title = getArguments().getString("_title");
            this.message = getArguments().getString("_message");
            this.cancelable = getArguments().getBoolean("_cancelable", false);
            this.totalSteps = getArguments().getInt("_total_steps", -1);
        }

    }
}
