package com.belbeza.lucid.mobile.app.ui.dialog;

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

import c.a.a.p;

import java.io.Serializable;

public class ConfirmDialogFragment extends androidx.fragment.app.d_2 {

    private int requestCode;
    private String title;
    private String message;
    private String message2;
    private String positiveText;
    private String negativeText;
    private boolean cancelable = true;
    private ItemCallback listener;
    private Serializable data;

    public static ConfirmDialogFragment newInstance(int requestCode, String message) {
        Bundle args = new Bundle();

        args.putInt("_request_code", requestCode);
        args.putString("_message", message);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.h2(args);

        return dialog;
    }

    private void notifyResult(int which) {
        if (D0() == requestCode && C0() != null) {
            Intent intent = null;
            if (data != null) {
                intent = new Intent();
                intent.putExtra("_data", data);
            }

            C0().U0(requestCode, which, intent);
        } else if (listener != null) {
            listener.onItem(requestCode, which, data);
        }
    }

    @Override
    public Dialog H2(Bundle savedInstanceState) {
        c.a.a.f_2.d_2 builder = new c.a.a.f_2.d_2(N());
        builder.q(AppConfig.isDarkTheme() ? p.DARK : p.LIGHT);
        builder.c(cancelable);

        if (StringUtils.isNotEmpty(title)) {
            builder.s(title);
        }

        if (StringUtils.isNotEmpty(message2)) {
            View view = LayoutInflater.from(a0()).inflate(LayoutIds.dialogMessage, null);
            TextView messageText = (TextView) view.findViewById(ResourceIdsLow.message_text_1);
            messageText.setText(message);

            TextView messageText2 = (TextView) view.findViewById(ResourceIdsLow.message_text_2);
            messageText2.setText(message2);

            builder.g(view, true);
        } else {
            builder.e(message);
        }

        if (StringUtils.isNotEmpty(positiveText)) {
            builder.n(positiveText);
        }

        if (StringUtils.isNotEmpty(negativeText)) {
            builder.j(negativeText);
        }

        builder.l(new c.a.a.f_2.m() {
            @Override
            public void a(c.a.a.f_2 dialog, c.a.a.b_2 which) {
                notifyResult(DialogInterface.BUTTON_POSITIVE);
            }
        });

        builder.k(new c.a.a.f_2.m() {
            @Override
            public void a(c.a.a.f_2 dialog, c.a.a.b_2 which) {
                notifyResult(Activity.RESULT_CANCELED);
            }
        });

        builder.b(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyResult(Activity.RESULT_CANCELED);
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
            this.title = Y().getString("_title");
            this.message = Y().getString("_message");
            this.message2 = Y().getString("_message_2");
            this.positiveText = Y().getString("_positive_text", A0(StringIds.button_ok));
            this.negativeText = Y().getString("_negative_text", A0(StringIds.button_cancel));
            this.cancelable = Y().getBoolean("_cancelable", true);
            if (Y().containsKey("_data")) {
                data = Y().getSerializable("_data");
            }
            this.requestCode = Y().getInt("_request_code", -1);
        }

    }
}
