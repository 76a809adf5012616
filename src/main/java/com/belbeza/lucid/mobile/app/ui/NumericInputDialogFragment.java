/*
 * Shows a dialog that asks for a numeric value for one feature and passes the entered text back
 * through a string callback. newInstance stores the feature id in the arguments and onCreate reads
 * it back. onCreateDialog then builds the prompt from the feature's units, read from the database,
 * and from its score range. It fills in any value the key matcher already holds for that feature
 * and wires the OK button to the listener. The listener is kept in a field rather than in the
 * arguments, so setListener must be called on the instance that is shown.
 */
package com.belbeza.lucid.mobile.app.ui;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.keys.mobile.base.StringIds;
import match.session.KeyMatcher;
import app.util3.StringUtils;
import app.callback.StringCallback;
import app.util2.ScoreRanges;

import com.afollestad.materialdialogs.Theme;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericRange;

import timber.log.Timber;

import java.sql.SQLException;

public class NumericInputDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Feature this dialog edits, read from the "feature_id" argument in onCreate, or -1 when there
     * are no arguments; it drives the units lookup, the range lookup, the prefill and the callback
     * key.
     */
    private int featureId;
    /**
     * -1 means keep the input type defined by the layout; nothing in this class assigns another
     * value.
     */
    private int inputType = -1;
    /**
     * -1 means no length filter is applied to the field.
     */
    private int maxLength = -1;
    private boolean cancelable = false;
    private StringCallback listener;
    /**
     * onCreate always resets this to true, so onCreateDialog always applies the plain-text input
     * type.
     */
    private boolean signed = true;

    private static DatabaseHelper getDatabaseHelper() {
        return App.getInstance().getDatabaseHelper();
    }

    private static KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }

    /**
     * Whole numbers print without decimals and fractional ones print in full, for example 5.0
     * gives "5" and 2.5 gives "2.5"; a negative fraction such as -2.5 also has a non-zero
     * remainder, so it takes the "%s" path.
     */
    private String formatNumber(double number) {
        String fmt = "%.0f";

        boolean hasFraction = (number % 1) != 0;
        if (hasFraction) {
            fmt = "%s";
        }

        return String.format(fmt, number);
    }

    /**
     * Returns "" when the feature row is missing or the query throws, with the exception logged;
     * callers test the result with isNotEmpty, so they never append units in those cases.
     */
    private String getFeatureUnits(int featureId) {
        String units = "";

        try {
            Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);
            if (feature != null) {
                units = feature.getUnits();
            }
        } catch (SQLException e) {
            Timber.e(e, "Exception getting feature.units: %s", e.getMessage());
        }

        return units;
    }

    /**
     * Only the feature id goes into the arguments, so it survives the fragment being recreated;
     * the listener must be set again afterwards.
     */
    public static NumericInputDialogFragment newInstance(int featureId) {
        Bundle args = new Bundle();

        args.putInt("feature_id", featureId);

        NumericInputDialogFragment dialog = new NumericInputDialogFragment();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(cancelable);
        builder.title(StringIds.title_numeric_input);

        String units = getFeatureUnits(featureId);

        String message = null;
        NumericRange scoreRange = ScoreRanges.getScoreRange(featureId);

        // A lower bound of -1 marks a feature with no range, and equal bounds are treated the same
        // way. For example, lower 0, upper 10 and units "cm" produce
        // message_numeric_input_dialog_2 with "0" and "10 cm".
        boolean hasRange = scoreRange.getLower() != -1 && scoreRange.getLower() != scoreRange.getUpper();
        if (hasRange) {
            String lower = formatNumber(scoreRange.getLower());
            String upper = formatNumber(scoreRange.getUpper());

            // Units are attached only to the upper bound, so the formatted message reads as one
            // range followed by its unit.
            upper = (StringUtils.isNotEmpty(units) ? upper + " ".concat(units) : upper);

            message = getResources().getString(StringIds.message_numeric_input_dialog_2, lower, upper);
        } else {
            // Without a range, the message mentions the units if there are any and otherwise uses
            // a generic prompt.
            if (StringUtils.isNotEmpty(units)) {
                message = getResources().getString(StringIds.message_numeric_input_dialog_1, units);
            } else {
                message = getResources().getString(StringIds.message_numeric_input_dialog_3);
            }
        }

        View dialogView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialogInput, null);
        TextView messageText = dialogView.findViewById(ResourceIdsLow.message_text_1);
        messageText.setText(message);

        // The layout may or may not contain a second message view; when it does, the view is
        // hidden because this dialog has only one message.
        TextView secondaryMessageText = dialogView.findViewById(ResourceIdsLow.message_text_2);
        if (secondaryMessageText != null) {
            secondaryMessageText.setVisibility(View.GONE);
        }

        final EditText input = dialogView.findViewById(ResourceIdsLow.input_text);
        if (inputType != -1) {
            input.setInputType(inputType);
        }

        if (maxLength != -1) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // This runs after the inputType step, so it replaces any type set there with plain text
        // without suggestions.
        if (signed) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // The field is prefilled only when the feature is already selected in the key matcher and
        // has a stored input; otherwise it starts empty.
        if (getKeyMatcher().isFeatureSelected(featureId)) {
            NumericInputHolder holder = getKeyMatcher().getFeatureInput(featureId);

            if (holder != null) {
                input.setText(holder.toString());
            }
        }

        // The true flag wraps the custom view in a scroll view, so the field stays reachable on
        // short screens.
        builder.customView(dialogView, true);
        builder.positiveText(StringIds.button_input_ok);
        builder.negativeText(StringIds.button_cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                String inputValue = input.getText().toString();
                Timber.d("onPositiveClick, input: %s", inputValue);

                if (listener != null) {
                    // The text is trimmed and sent with the feature id, so one listener can tell
                    // apart results for different features; Cancel reports nothing.
                    listener.onString(featureId, inputValue.trim());
                }
            }
        });

        return builder.build();
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onCreateDialog runs, so featureId is set by the time the
        // prompt is built.
        this.featureId = (getArguments() != null) ? getArguments().getInt("feature_id") : -1;
        this.signed = true;
    }
}
