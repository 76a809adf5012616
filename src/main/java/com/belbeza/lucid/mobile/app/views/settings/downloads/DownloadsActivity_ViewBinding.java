/*
 * Looks up the root container, toolbar and recycler view in the source view by id, and assigns
 * them to the activity's fields; a missing view or wrong type fails through
 * Utils.findRequiredViewAsType. unbind clears nothing.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import common.mobile.app.base.R;

public class DownloadsActivity_ViewBinding implements Unbinder {

	public DownloadsActivity_ViewBinding(DownloadsActivity target, View source) {
		target.mContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mContainer'", ViewGroup.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_main, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {

	}
}
