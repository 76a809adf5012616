/*
 * Shows a confirm dialog with OK and Cancel buttons and reports the user's choice by request code.
 * Text, button labels, cancelability and an optional Serializable payload come from the arguments
 * read in onCreate. Every outcome goes through notifyResult. The target fragment receives it
 * through onActivityResult with the payload in an Intent extra. Otherwise a host activity
 * implementing ItemCallback, captured in onAttach, receives the payload directly.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.keys.mobile.base.StringIds;
import app.util3.StringUtils;
import app.callback.ItemCallback;

import com.afollestad.materialdialogs.Theme;

import java.io.Serializable;

public class ConfirmDialogFragment extends androidx.fragment.app.DialogFragment {

    private int requestCode;
    private String title;
    private String message;
    private String secondaryMessage;
    private String positiveText;
    private String negativeText;
    /**
     * Unlike the alert dialog, this dialog can be cancelled by default, and a cancel reports the
     * same result as the Cancel button.
     */
    private boolean cancelable = true;
    private ItemCallback listener;
    private Serializable data;

    /**
     * Sets only the request code and message; every other argument falls back to its default in
     * onCreate.
     */
    public static ConfirmDialogFragment newInstance(int requestCode, String message) {
        Bundle args = new Bundle();

        args.putInt("_request_code", requestCode);
        args.putString("_message", message);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * The payload goes to the target fragment as the "_data" extra of a new Intent, or as a null
     * Intent when there is no payload. The activity listener receives the payload unchanged.
     */
    private void notifyResult(int which) {
        if (getTargetRequestCode() == requestCode && getTargetFragment() != null) {
            Intent intent = null;
            if (data != null) {
                intent = new Intent();
                intent.putExtra("_data", data);
            }

            getTargetFragment().onActivityResult(requestCode, which, intent);
        } else if (listener != null) {
            listener.onItem(requestCode, which, data);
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

        // The custom two-line layout is used only when a second message is given; otherwise the
        // message is plain content.
        if (StringUtils.isNotEmpty(secondaryMessage)) {
            View view = LayoutInflater.from(getContext()).inflate(LayoutIds.dialogMessage, null);
            TextView messageText = view.findViewById(ResourceIdsLow.message_text_1);
            messageText.setText(message);

            TextView secondaryMessageText = view.findViewById(ResourceIdsLow.message_text_2);
            secondaryMessageText.setText(secondaryMessage);

            builder.customView(view, true);
        } else {
            builder.content(message);
        }

        // These labels are empty only if a caller passes empty strings, since onCreate supplies OK
        // and Cancel defaults.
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

        // Cancel and dismissal both report Activity.RESULT_CANCELED (0), while confirming reports
        // DialogInterface.BUTTON_POSITIVE (-1), so receivers can check for -1 to detect a
        // confirmation.
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                notifyResult(Activity.RESULT_CANCELED);
            }
        });

        // Fires on back press or an outside tap, which is possible only while the dialog is
        // cancelable.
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
            this.cancelable = getArguments().getBoolean("_cancelable", true);
            // The payload is read only when the key is present, so data stays null otherwise.
            if (getArguments().containsKey("_data")) {
                data = getArguments().getSerializable("_data");
            }
            // Defaults to -1 when the caller set no request code.
            this.requestCode = getArguments().getInt("_request_code", -1);
        }

    }
}
