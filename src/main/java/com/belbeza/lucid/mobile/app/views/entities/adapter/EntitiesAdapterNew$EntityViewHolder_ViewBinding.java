/*
 * Fills an entity row holder's fields from its row view, looking up each child by resource id;
 * unbind does nothing.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class EntitiesAdapterNew$EntityViewHolder_ViewBinding implements Unbinder
{
    public EntitiesAdapterNew$EntityViewHolder_ViewBinding(EntitiesAdapterNew.EntityViewHolder target, View source)
    {
        // Each required lookup fails with an error that names the field if the id is absent or the
        // view has another type, so every entity row layout needs these ids.
        target.imageLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.imageLayout, "field 'imageLayout'", ViewGroup.class);
        target.imageView = Utils.findRequiredViewAsType(source, ResourceIdsLow.imageView, "field 'imageView'", ImageView.class);
        // icon is optional and stays null on layouts without it, which is why bindEntityViewHolder
        // returns before the icon step when it is null.
        target.icon = Utils.findOptionalViewAsType(source, ResourceIdsLow.icon, "field 'icon'", ImageView.class);
        target.textLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.textLayout, "field 'textLayout'", ViewGroup.class);
        target.itemName = Utils.findRequiredViewAsType(source, ResourceIdsLow.itemName, "field 'itemName'", TextView.class);
        target.otherName = Utils.findRequiredViewAsType(source, ResourceIdsLow.otherName, "field 'otherName'", TextView.class);
    }

    public void unbind()
    {
    }
}
