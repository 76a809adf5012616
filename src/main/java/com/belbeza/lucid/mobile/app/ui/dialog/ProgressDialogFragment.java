package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import c.a.a.p;

import app.resources2.AppConfig;

public class ProgressDialogFragment extends androidx.fragment.app.d_2 {

    private String message;
    private String title;
    private boolean cancelable = false;
    private int totalSteps = -1;

    @Override
    public Dialog H2(Bundle savedInstanceState) {
        c.a.a.f_2.d_2 builder = new c.a.a.f_2.d_2(N());
        builder.q(AppConfig.isDarkTheme() ? p.DARK : p.LIGHT);
        builder.c(cancelable);
        builder.e(message);

        if (title != null) {
            builder.s(title);
        }

        if (totalSteps > 0) {
            builder.p(false, totalSteps, true);
        } else {
            builder.o(true, 0);
        }

        return builder.a();
    }

    @Override
    public void Z0(Bundle savedInstanceState) {
        super.Z0(savedInstanceState);

        if (Y() != null) {
            this.title = Y().getString("_title");
            this.message = Y().getString("_message");
            this.cancelable = Y().getBoolean("_cancelable", false);
            this.totalSteps = Y().getInt("_total_steps", -1);
        }

    }
}
