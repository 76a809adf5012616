package com.belbeza.lucid.mobile.app.ui.dialog;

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

import c.a.a.p;

import java.io.Serializable;

public class InputDialogFragment extends androidx.fragment.app.d_2 {

    private int requestCode = -1;
    private String title;
    private String message;
    private String message2;
    private String positiveText;
    private String negativeText;
    private int inputType = -1;
    private int maxLength = -1;
    private boolean cancelable = true;
    private ItemCallback listener;
    private Serializable data;

    private String getInputText() {
        c.a.a.f_2 dialog = (c.a.a.f_2) F2();
        if (dialog != null) {
            EditText inputText = (EditText) dialog.h().findViewById(ResourceIdsLow.input_text);

            return inputText.getText().toString();
        }

        return "";
    }

    private void notifyResult(int which) {
        if (D0() == requestCode && C0() != null) {
            Intent intent = new Intent();
            intent.putExtra("_data", getInputText());

            C0().U0(requestCode, which, intent);
        } else if (listener != null) {
            String text = getInputText();
            listener.onItem(requestCode, which, text);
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

        View view = LayoutInflater.from(a0()).inflate(LayoutIds.dialogInput, null);
        TextView messageText = (TextView) view.findViewById(ResourceIdsLow.message_text_1);
        messageText.setText(message);

        if (StringUtils.isNotEmpty(message2)) {
            TextView messageText2 = (TextView) view.findViewById(ResourceIdsLow.message_text_2);
            messageText2.setText(message2);
        } else {
            view.findViewById(ResourceIdsLow.message_text_2).setVisibility(View.GONE);
        }

        EditText inputText = (EditText) view.findViewById(ResourceIdsLow.input_text);
        if (inputType != -1) {
            inputText.setInputType(inputType);
        }

        if (maxLength != -1) {
            inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        builder.g(view, true);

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
            this.inputType = Y().getInt("_input_type", -1);
            this.maxLength = Y().getInt("_input_max_length", -1);
            this.cancelable = Y().getBoolean("_cancelable", true);
            if (Y().containsKey("_data")) {
                data = Y().getSerializable("_data");
            }
            this.requestCode = Y().getInt("_request_code", -1);
        }

    }
}
