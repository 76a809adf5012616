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

import c.a.a.b_2;
import c.a.a.f_2;
import c.a.a.p;

import java.io.Serializable;

public class CheckboxDialogFragment extends androidx.fragment.app.d_2 {

	private ItemCallback listener;
	private int requestCode = -1;

	private Serializable data;
	private String title;
	private String message;
	private String secondaryMessage;
	private String positiveText;
	private String checkboxText;
	private boolean cancelable = true;

	private Boolean isCheckboxChecked() {
		f_2 dialog = (f_2) F2();
		if (dialog != null) {
			return ((CheckBox) dialog.h().findViewById(ResourceIdsLow.checkbox)).isChecked();
		}
		return false;
	}

	private void sendResult(int resultCode) {
		if (D0() == requestCode && C0() != null) {
			Intent intent = new Intent();
			intent.putExtra("_data", isCheckboxChecked());
			C0().U0(requestCode, resultCode, intent);
			
		} else if (listener != null) {
			Boolean result = isCheckboxChecked();
			listener.onItem(requestCode, resultCode, result);
		}
	}

	@Override
	public Dialog H2(Bundle savedInstanceState) {
		f_2.d_2 builder = new f_2.d_2(N());
		builder.q(AppConfig.isDarkTheme() ? p.DARK : p.LIGHT);
		builder.c(cancelable);

		if (StringUtils.isNotEmpty(title))
			builder.s(title);

		View dialogView = LayoutInflater.from(a0()).inflate(LayoutIds.layoutCheckboxDialog, null);
		((TextView) dialogView.findViewById(ResourceIdsLow.messageText)).setText(message);
		if (StringUtils.isNotEmpty(secondaryMessage))
			((TextView) dialogView.findViewById(ResourceIdsLow.secondaryMessageText)).setText(secondaryMessage);
		else
			dialogView.findViewById(ResourceIdsLow.secondaryMessageText).setVisibility(View.GONE);
		
		((CheckBox) dialogView.findViewById(ResourceIdsLow.checkbox)).setText(checkboxText);
		builder.g(dialogView, true);

		if (StringUtils.isNotEmpty(positiveText))
			builder.n(positiveText);

		builder.l(new f_2.m() {
			@Override
			public void a(f_2 dialog, b_2 which) {
				sendResult(Activity.RESULT_OK);
			}
		});

		builder.b(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				sendResult(Activity.RESULT_CANCELED);
			}
		});

		return builder.a();
	}

	@Override
	public void W0(Context context) {
		super.W0(context);

		if (context instanceof ItemCallback) {
			listener = (ItemCallback) context;
		}
	}

	@Override
	public void Z0(Bundle savedInstanceState) {
		super.Z0(savedInstanceState);

		if (Y() != null) {
			title = Y().getString("_title");
			message = Y().getString("_message");
			secondaryMessage = Y().getString("_message_2");
			checkboxText = Y().getString("_checkbox");
			positiveText = Y().getString("_positive_text", A0(ResourceIdsHigh.positiveButtonText));
			Y().getString("_negative_text", A0(ResourceIdsHigh.negativeButtonText));
			cancelable = Y().getBoolean("_cancelable", true);

			if (Y().containsKey("_data"))
				data = Y().getSerializable("_data");

			requestCode = Y().getInt("_request_code", -1);
		}
	}

}
