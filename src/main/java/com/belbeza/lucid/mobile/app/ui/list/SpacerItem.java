/*
 * Empty spacer row that uses view type 5 and holds no data, so a recycled view is returned without
 * changes.
 */
package com.belbeza.lucid.mobile.app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources2.LayoutIds;

public class SpacerItem implements ListItem {

	@Override
	public int getViewType() {
		return 5;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : inflater.inflate(LayoutIds.layoutSpacer, parent, false);
	}

}
