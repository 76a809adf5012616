/*
 * ArrayAdapter that lets each ListItem give its own view type and build its own row, so one
 * ListView can mix headers, detail rows, icon rows and spacers.
 */
package com.belbeza.lucid.mobile.app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class ItemAdapter extends ArrayAdapter<ListItem> {

	private LayoutInflater inflater;

	public ItemAdapter(Context context) {
		// Resource 0 is never inflated, because getView is overridden and hands row building to
		// the items.
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(inflater, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every getViewType result to fall between 0 and 5, so a new type beyond 5
		// needs this count raised.
		return 6;
	}

	@Override
	public boolean isEnabled(int position) {
		int viewType = getItemViewType(position);
		return viewType != 0 && viewType != 1;
	}

}
