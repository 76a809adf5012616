/*
 * Looks up the toolbar inside the given source view and stores it in the activity's mToolbar
 * field; unbind does nothing.
 */
package com.belbeza.lucid.mobile.app.views.content;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class ContentActivity_ViewBinding implements Unbinder
{
    public ContentActivity_ViewBinding(ContentActivity target, View source)
    {
        // A missing id or a non-Toolbar view fails here with an error that names the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIdsLow.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    public void unbind()
    {
    }
}
