package com.belbeza.lucid.mobile.app.ui.dialog;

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

import c.a.a.p;

public class AlertDialogFragment extends androidx.fragment.app.d_2 {

    private String title;
    private String message;
    private String message2;
    private String positiveText;
    private boolean cancelable = false;
    private int requestCode = -1;
    private ItemCallback listener;

    private void notifyResult(int which) {
        if (D0() == requestCode && C0() != null) {
            C0().U0(requestCode, which, null);
        } else if (listener != null) {
            listener.onItem(requestCode, which, null);
        }
    }

    @Override
    public Dialog H2(Bundle savedInstanceState) {
        c.a.a.f_2.d_2 builder = new c.a.a.f_2.d_2(N());
        builder.q(AppConfig.isDarkTheme() ? p.DARK : p.LIGHT);
        builder.c(cancelable);

        builder.r(StringIds.title_alert);
        builder.m(StringIds.button_ok);

        if (StringUtils.isNotEmpty(title)) {
            builder.s(title);
        }

        if (StringUtils.isNotEmpty(positiveText)) {
            builder.n(positiveText);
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

        builder.l(new c.a.a.f_2.m() {
            @Override
            public void a(c.a.a.f_2 dialog, c.a.a.b_2 which) {
                notifyResult(DialogInterface.BUTTON_POSITIVE);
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
            this.cancelable = Y().getBoolean("_cancelable", false);
            this.requestCode = Y().getInt("_request_code", -1);
        }

    }
}
