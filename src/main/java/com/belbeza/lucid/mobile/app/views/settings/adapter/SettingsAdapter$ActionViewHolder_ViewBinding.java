package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class SettingsAdapter$ActionViewHolder_ViewBinding implements Unbinder {

    public SettingsAdapter$ActionViewHolder_ViewBinding(SettingsAdapter.ActionViewHolder target, View source) {
        target.container = Utils.findRequiredViewAsType(source, ResourceIdsLow.container, "field 'container'", ViewGroup.class);
        target.textView1 = Utils.findRequiredViewAsType(source, ResourceIdsLow.text1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, ResourceIdsLow.text2, "field 'textView2'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
