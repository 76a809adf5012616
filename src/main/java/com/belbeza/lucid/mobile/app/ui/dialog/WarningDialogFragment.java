/*
 * Shows a confirmation dialog with a fixed title, layout and a single positive button, and reports
 * the tap back to the caller. newInstance stores the request code in the arguments, and onCreate
 * copies it into a field. The positive callback passes RESULT_OK to sendResult. sendResult prefers
 * a target fragment whose target request code matches, and otherwise uses a host that implements
 * ItemCallback.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.callback.ItemCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class WarningDialogFragment extends androidx.fragment.app.DialogFragment {

	private ItemCallback listener;
	private int requestCode = -1;

	public static WarningDialogFragment newInstance(int requestCode) {
		Bundle args = new Bundle();
		args.putInt("_request_code", requestCode);
		WarningDialogFragment fragment = new WarningDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * No data goes with the result; only requestCode and resultCode identify it.
	 */
	private void sendResult(int resultCode) {
		if (getTargetRequestCode() == requestCode && getTargetFragment() != null) {
			getTargetFragment().onActivityResult(requestCode, resultCode, null);	
		} else if (listener != null) {
			listener.onItem(requestCode, resultCode, null);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
		// With cancelling turned off and only a positive button, RESULT_OK is the only result this
		// dialog can send.
		builder.cancelable(false);
		builder.title(ResourceIdsHigh.confirmDialogTitle);
		builder.customView(LayoutIds.layoutConfirmDialog, true);
		builder.positiveText(ResourceIdsHigh.positiveButtonText);
		
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				sendResult(Activity.RESULT_OK);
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
			requestCode = getArguments().getInt("_request_code", -1);
		}
	}

}
