/*
 * List row with a title, a subtitle and an integer code; it uses view type 2, so
 * ItemAdapter.isEnabled keeps it clickable.
 */
package com.belbeza.lucid.mobile.app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;

public class DetailItem implements ListItem {

	private String title;
	private String subtitle;
	private final int code;

	public DetailItem(int code, String title, String subtitle) {
		this.code = code;
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	public int getViewType() {
		return 2;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {

		// ListView only passes back a recycled view from a row of the same view type, so the view
		// already has both text views and just needs new text.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.layoutDetail, parent, false);
		}

		TextView txtTitle = convertView.findViewById(ResourceIdsLow.titleText);
		TextView txtSubtitle = convertView.findViewById(ResourceIdsLow.subtitleText);
		txtTitle.setText(getTitle());
		txtSubtitle.setText(getSubtitle());

		return convertView;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public int getCode() {
		return code;
	}

}
