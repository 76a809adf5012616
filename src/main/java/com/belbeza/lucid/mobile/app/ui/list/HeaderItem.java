/*
 * Section heading row that uses view type 0, which ItemAdapter.isEnabled treats as not clickable.
 */
package com.belbeza.lucid.mobile.app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;

public class HeaderItem implements ListItem {

	private String text;

	public HeaderItem(String text) {
		this.text = text;
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {

		// Inflates only when ListView has no recycled header view to reuse; the text is set again
		// in either case.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.layoutHeader, parent, false);
		}

		TextView txtText = convertView.findViewById(ResourceIdsLow.titleText);
		txtText.setText(getText());

		return convertView;
	}

	public String getText() {
		return text;
	}

}
