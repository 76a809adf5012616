/*
 * Contract for a list row that reports its recycling view type and inflates or refills its own
 * view.
 */
package com.belbeza.lucid.mobile.app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ListItem {
	int getViewType();
	View getView(LayoutInflater inflater, View convertView, ViewGroup parent);
}
