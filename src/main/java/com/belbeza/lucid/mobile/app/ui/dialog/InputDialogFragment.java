package com.belbeza.lucid.mobile.app.ui.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.keys.mobile.base.StringIds;
import app.util3.StringUtils;
import app.callback.ItemCallback;

import com.afollestad.materialdialogs.Theme;

import java.io.Serializable;

/**
 * A text-entry dialog. Every outcome, including cancel, reports the text typed so far.
 */
public class InputDialogFragment extends androidx.fragment.app.DialogFragment {

    private int requestCode = -1;
    private String title;
    private String message;
    private String secondaryMessage;
    private String positiveText;
    private String negativeText;
    private int inputType = -1;
    private int maxLength = -1;
    private boolean cancelable = true;
    private ItemCallback listener;
    private Serializable data;

    /**
     * The text is read from the live dialog at click time. It returns "" when the dialog no longer
     * exists.
     */
    private String getInputText() {
        MaterialDialog dialog = (MaterialDialog) getDialog();
        if (dialog != null) {
            EditText inputText = dialog.getCustomView().findViewById(ResourceIdsLow.input_text);

            return inputText.getText().toString();
        }

        return "";
    }

    private void notifyResult(int which) {
        if (getTargetRequestCode() == requestCode && getTargetFragment() != null) {
            // Unlike ConfirmDialogFragment, the Intent is always built and always carries the
            // input text as "_data".
            Intent intent = new Intent();
            intent.putExtra("_data", getInputText());

            getTargetFragment().onActivityResult(requestCode, which, intent);
        } else if (listener != null) {
            listener.onItem(requestCode, which, getInputText());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(cancelable);

        if (StringUtils.isNotEmpty(title)) {
            builder.title(title);
        }

        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.dialogInput, null);
        TextView messageText = view.findViewById(ResourceIdsLow.message_text_1);
        messageText.setText(message);

        if (StringUtils.isNotEmpty(secondaryMessage)) {
            TextView secondaryMessageText = view.findViewById(ResourceIdsLow.message_text_2);
            secondaryMessageText.setText(secondaryMessage);
        } else {
            // An empty second message hides its view and keeps the same layout. The other dialogs
            // switch layouts instead.
            view.findViewById(ResourceIdsLow.message_text_2).setVisibility(View.GONE);
        }

        EditText inputText = view.findViewById(ResourceIdsLow.input_text);
        // -1 keeps the input type declared in the layout.
        if (inputType != -1) {
            inputText.setInputType(inputType);
        }

        // The length filter replaces any filters the layout set, and -1 leaves them untouched.
        if (maxLength != -1) {
            inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        builder.customView(view, true);

        if (StringUtils.isNotEmpty(positiveText)) {
            builder.positiveText(positiveText);
        }

        if (StringUtils.isNotEmpty(negativeText)) {
            builder.negativeText(negativeText);
        }

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                notifyResult(DialogInterface.BUTTON_POSITIVE);
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Negative and cancel both report 0. The caller has to check which before using
                // the text.
                notifyResult(Activity.RESULT_CANCELED);
            }
        });

        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyResult(Activity.RESULT_CANCELED);
            }
        });

        return builder.build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ItemCallback) {
            listener = (ItemCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.title = getArguments().getString("_title");
            this.message = getArguments().getString("_message");
            this.secondaryMessage = getArguments().getString("_message_2");
            this.positiveText = getArguments().getString("_positive_text", getString(StringIds.button_ok));
            this.negativeText = getArguments().getString("_negative_text", getString(StringIds.button_cancel));
            // Both input settings default to -1, meaning the layout's own setting.
            this.inputType = getArguments().getInt("_input_type", -1);
            this.maxLength = getArguments().getInt("_input_max_length", -1);
            this.cancelable = getArguments().getBoolean("_cancelable", true);
            if (getArguments().containsKey("_data")) {
                data = getArguments().getSerializable("_data");
            }
            this.requestCode = getArguments().getInt("_request_code", -1);
        }

    }
}
