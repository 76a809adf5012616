/*
 * Fills a header holder's single textView with the view found by id in the given source, which
 * ButterKnife's Utils requires to exist and to be a TextView; unbind does no work.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class SettingsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    public SettingsAdapter$HeaderViewHolder_ViewBinding(SettingsAdapter.HeaderViewHolder target, View source) {
        target.textView = Utils.findRequiredViewAsType(source, ResourceIdsLow.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
