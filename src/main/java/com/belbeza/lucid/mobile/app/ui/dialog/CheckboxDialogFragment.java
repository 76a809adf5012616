/*
 * Shows a themed dialog with a message, an optional second message and a checkbox, and reports the
 * checkbox state back when the user confirms or cancels. onCreate copies texts and flags from the
 * argument bundle into fields, onCreateDialog builds the MaterialDialog from them, and both dialog
 * callbacks go through sendResult. A target fragment whose target request code equals the
 * "_request_code" argument gets the result first; otherwise the attached context gets it, if it
 * implements ItemCallback.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.util3.StringUtils;
import app.callback.ItemCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.io.Serializable;

public class CheckboxDialogFragment extends androidx.fragment.app.DialogFragment {

	/**
	 * Set in onAttach only when the host context implements ItemCallback; if it stays null,
	 * results with no matching target fragment go nowhere.
	 */
	private ItemCallback listener;
	/**
	 * Stays -1 unless the arguments carry "_request_code"; sendResult compares it with
	 * getTargetRequestCode to pick a delivery path.
	 */
	private int requestCode = -1;

	private Serializable data;
	private String title;
	private String message;
	private String secondaryMessage;
	private String positiveText;
	private String checkboxText;
	/**
	 * Defaults to true, so back or an outside tap can dismiss the dialog and take the
	 * RESULT_CANCELED path.
	 */
	private boolean cancelable = true;

	/**
	 * Reads the live checkbox from the dialog's custom view, and returns false when there is no
	 * dialog, so every result carries a definite value.
	 */
	private Boolean isCheckboxChecked() {
		MaterialDialog dialog = (MaterialDialog) getDialog();
		if (dialog != null) {
			return ((CheckBox) dialog.getCustomView().findViewById(ResourceIdsLow.checkbox)).isChecked();
		}
		return false;
	}

	private void sendResult(int resultCode) {
		if (getTargetRequestCode() == requestCode && getTargetFragment() != null) {
			Intent intent = new Intent();
			// The checkbox state travels to onActivityResult as a boolean extra under "_data".
			intent.putExtra("_data", isCheckboxChecked());
			getTargetFragment().onActivityResult(requestCode, resultCode, intent);
			
		} else if (listener != null) {
			listener.onItem(requestCode, resultCode, isCheckboxChecked());
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
		builder.cancelable(cancelable);

		// A missing or empty title leaves the dialog without a title row.
		if (StringUtils.isNotEmpty(title))
			builder.title(title);

		View dialogView = LayoutInflater.from(getContext()).inflate(LayoutIds.layoutCheckboxDialog, null);
		((TextView) dialogView.findViewById(ResourceIdsLow.messageText)).setText(message);
		// Hiding the second text view with GONE, rather than blanking it, also removes the space
		// it would take in the layout.
		if (StringUtils.isNotEmpty(secondaryMessage))
			((TextView) dialogView.findViewById(ResourceIdsLow.secondaryMessageText)).setText(secondaryMessage);
		else
			dialogView.findViewById(ResourceIdsLow.secondaryMessageText).setVisibility(View.GONE);
		
		((CheckBox) dialogView.findViewById(ResourceIdsLow.checkbox)).setText(checkboxText);
		builder.customView(dialogView, true);

		// onCreate fills positiveText from a resource string when the key is absent, so it is
		// empty here only when the arguments were missing or held an empty value.
		if (StringUtils.isNotEmpty(positiveText))
			builder.positiveText(positiveText);

		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				sendResult(Activity.RESULT_OK);
			}
		});

		// Fires only when the dialog is cancelled, which needs cancelable to be true; with no
		// negative button, this is the only route to RESULT_CANCELED.
		builder.cancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				sendResult(Activity.RESULT_CANCELED);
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

		// In the fragment lifecycle this runs before onCreateDialog, so every field that method
		// reads is already set; without arguments, all fields keep their defaults.
		if (getArguments() != null) {
			title = getArguments().getString("_title");
			message = getArguments().getString("_message");
			secondaryMessage = getArguments().getString("_message_2");
			checkboxText = getArguments().getString("_checkbox");
			positiveText = getArguments().getString("_positive_text", getString(ResourceIdsHigh.positiveButtonText));
			getArguments().getString("_negative_text", getString(ResourceIdsHigh.negativeButtonText));
			cancelable = getArguments().getBoolean("_cancelable", true);

			if (getArguments().containsKey("_data"))
				data = getArguments().getSerializable("_data");

			requestCode = getArguments().getInt("_request_code", -1);
		}
	}

}
