package com.belbeza.lucid.mobile.app.ui;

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

import c.a.a.p;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericRange;

import timber.log.Timber;

import java.sql.SQLException;

public class NumericInputDialogFragment extends androidx.fragment.app.d_2 {

    private int featureId;
    private int inputType = -1;
    private int maxLength = -1;
    private boolean cancelable = false;
    private StringCallback listener;
    private boolean signed = true;

    private static DatabaseHelper getDatabaseHelper() {
        return App.getInstance().getDatabaseHelper();
    }

    private static KeyMatcher getNumericInputStore() {
        return App.getInstance().getKeyMatcher();
    }

    private String formatNumber(double number) {
        String fmt = "%.0f";

        boolean hasFraction = (number % 1) != 0;
        if (hasFraction) {
            fmt = "%s";
        }

        return String.format(fmt, number);
    }

    private String getFeatureUnits(int featureId) {
        String units = "";

        try {
            DatabaseHelper db = getDatabaseHelper();
            Feature feature = db.getFeatureDao().getFeature(featureId);
            if (feature != null) {
                units = feature.getUnits();
            }
        } catch (SQLException e) {
            Timber.e(e, "Exception getting feature.units: %s", e.getMessage());
        }

        return units;
    }

    public static NumericInputDialogFragment newInstance(int featureId) {
        Bundle args = new Bundle();

        args.putInt("feature_id", featureId);

        NumericInputDialogFragment dialog = new NumericInputDialogFragment();
        dialog.h2(args);

        return dialog;
    }

    @Override
    public Dialog H2(Bundle savedInstanceState) {
        c.a.a.f_2.d_2 builder = new c.a.a.f_2.d_2(N());
        builder.q(AppConfig.isDarkTheme() ? p.DARK : p.LIGHT);
        builder.c(cancelable);
        builder.r(StringIds.title_numeric_input);

        String units = getFeatureUnits(featureId);

        String message = null;
        NumericRange xRange = ScoreRanges.getScoreRange(featureId);

        boolean hasRange = xRange.getLower() != -1 && xRange.getLower() != xRange.getUpper();
        if (hasRange) {
            String value1 = formatNumber(xRange.getLower());
            String value2 = formatNumber(xRange.getUpper());

            value2 = (StringUtils.isNotEmpty(units) ? value2 += " ".concat(units) : value2);

            message = u0().getString(StringIds.message_numeric_input_dialog_2, value1, value2);
        } else {
            if (StringUtils.isNotEmpty(units)) {
                message = u0().getString(StringIds.message_numeric_input_dialog_1, units);
            } else {
                message = u0().getString(StringIds.message_numeric_input_dialog_3);
            }
        }

        View dialogView = LayoutInflater.from(a0()).inflate(LayoutIds.dialogInput, null);
        TextView messageText = (TextView) dialogView.findViewById(ResourceIdsLow.message_text_1);
        messageText.setText(message);

        TextView messageText2 = (TextView) dialogView.findViewById(ResourceIdsLow.message_text_2);
        if (messageText2 != null) {
            messageText2.setVisibility(View.GONE);
        }

        final EditText input = (EditText) dialogView.findViewById(ResourceIdsLow.input_text);
        if (inputType != -1) {
            input.setInputType(inputType);
        }

        if (maxLength != -1) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (signed) {
            input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        if (getNumericInputStore().isFeatureSelected(featureId)) {
            NumericInputHolder holder = getNumericInputStore().getFeatureInput(featureId);

            if (holder != null) {
                String valueStr = holder.toString();

                input.setText(valueStr);
            }
        }

        builder.g(dialogView, true);
        builder.m(StringIds.button_input_ok);
        builder.i(StringIds.button_cancel);
        builder.l(new c.a.a.f_2.m() {
            @Override
            public void a(c.a.a.f_2 dialog, c.a.a.b_2 which) {
                String inputValue = input.getText().toString();
                Timber.d("onPositiveClick, input: %s", inputValue);

                if (listener != null) {
                    listener.onString(featureId, inputValue.trim());
                }
            }
        });

        return builder.a();
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void Z0(Bundle savedInstanceState) {
        super.Z0(savedInstanceState);

        this.featureId = (Y() != null) ? Y().getInt("feature_id") : -1;
        this.signed = true;
    }
}
