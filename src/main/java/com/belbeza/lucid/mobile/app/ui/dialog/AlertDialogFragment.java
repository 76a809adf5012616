/*
 * Shows a one-button alert. Its title, message, optional second message, button label,
 * cancelability and request code all come from the arguments read in onCreate. Pressing the button
 * reports BUTTON_POSITIVE to the target fragment through onActivityResult when the target request
 * code matches. Otherwise it reports to a host activity that implements ItemCallback, captured in
 * onAttach.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class AlertDialogFragment extends androidx.fragment.app.DialogFragment {

    private String title;
    private String message;
    private String secondaryMessage;
    private String positiveText;
    private boolean cancelable = false;
    /**
     * -1 when no "_request_code" argument is given.
     */
    private int requestCode = -1;
    private ItemCallback listener;

    /**
     * The target fragment is preferred when its request code matches this one; otherwise the
     * attached activity listener is used. When neither applies, the result is dropped.
     */
    private void notifyResult(int which) {
        if (getTargetRequestCode() == requestCode && getTargetFragment() != null) {
            getTargetFragment().onActivityResult(requestCode, which, null);
        } else if (listener != null) {
            listener.onItem(requestCode, which, null);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(cancelable);

        // Default title and button text are set first, then replaced below by any non-empty values
        // from the arguments.
        builder.title(StringIds.title_alert);
        builder.positiveText(StringIds.button_ok);

        if (StringUtils.isNotEmpty(title)) {
            builder.title(title);
        }

        if (StringUtils.isNotEmpty(positiveText)) {
            builder.positiveText(positiveText);
        }

        // The two-line layout is used only when a second message exists; otherwise the message is
        // set as plain dialog content.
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

        // Only the positive button reports a result; cancelling the dialog, when allowed, notifies
        // no one.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                notifyResult(DialogInterface.BUTTON_POSITIVE);
            }
        });

        return builder.build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host activity that implements ItemCallback becomes the listener; any other host
        // leaves it null.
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
            // Defaults to the standard OK text, so the label is empty only when a caller passes an
            // empty string.
            this.positiveText = getArguments().getString("_positive_text", getString(StringIds.button_ok));
            this.cancelable = getArguments().getBoolean("_cancelable", false);
            this.requestCode = getArguments().getInt("_request_code", -1);
        }

    }
}
