package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.callback.ItemCallback;

import c.a.a.b_2;
import c.a.a.f_2;
import c.a.a.p;

public class ConfirmDialogFragment2 extends androidx.fragment.app.d_2 {

	private ItemCallback listener;
	private int requestCode = -1;

	public static ConfirmDialogFragment2 newInstance(int requestCode) {
		Bundle args = new Bundle();
		args.putInt("_request_code", requestCode);
		ConfirmDialogFragment2 fragment = new ConfirmDialogFragment2();
		fragment.h2(args);
		return fragment;
	}

	private void sendResult(int resultCode) {
		if (D0() == requestCode && C0() != null) {
			C0().U0(requestCode, resultCode, null);	
		} else if (listener != null) {
			listener.onItem(requestCode, resultCode, null);
		}
	}

	@Override
	public Dialog H2(Bundle savedInstanceState) {
		f_2.d_2 builder = new f_2.d_2(N());
		builder.q(AppConfig.isDarkTheme() ? p.DARK : p.LIGHT);
		builder.c(false);
		builder.r(ResourceIdsHigh.confirmDialogTitle);
		builder.f(LayoutIds.layoutConfirmDialog, true);
		builder.m(ResourceIdsHigh.positiveButtonText);
		
		builder.l(new f_2.m() {
			@Override
			public void a(f_2 dialog, b_2 which) {
				sendResult(Activity.RESULT_OK);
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
			requestCode = Y().getInt("_request_code", -1);
		}
	}

}
