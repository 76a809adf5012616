/*
 * Looks up the four views of a toggle row in source by id and stores them in the target
 * ToggleViewHolder: the same container and two text views as an action row, plus its switch.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class SettingsAdapter$ToggleViewHolder_ViewBinding implements Unbinder {

    public SettingsAdapter$ToggleViewHolder_ViewBinding(SettingsAdapter.ToggleViewHolder target, View source) {
        target.container = Utils.findRequiredViewAsType(source, ResourceIdsLow.container, "field 'container'", ViewGroup.class);
        target.nameView = Utils.findRequiredViewAsType(source, ResourceIdsLow.text1, "field 'nameView'", TextView.class);
        target.hintView = Utils.findRequiredViewAsType(source, ResourceIdsLow.text2, "field 'hintView'", TextView.class);
        // The switch must be a SwitchCompat; a view of another type under this id fails the
        // lookup.
        target.toggle = Utils.findRequiredViewAsType(source, ResourceIdsLow.toggle, "field 'toggle'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
    }
}
