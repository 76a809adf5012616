/*
 * List row that shows an icon and a label, carries an action name, and uses view type 4.
 */
package com.belbeza.lucid.mobile.app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIdsLow;
import app.util3.StringUtils;

public class IconTextItem implements ListItem {

	/**
	 * Never shown on screen; it is only read back through getActionName.
	 */
	private final String actionName;
	private final int iconRes;
	private final int textRes;
	private String text;

	public IconTextItem(String actionName, int iconRes, int textRes) {
		this.actionName = actionName;
		this.iconRes = iconRes;
		this.textRes = textRes;
	}

	@Override
	public int getViewType() {
		return 4;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.layoutListItemIcon, parent, false);
		}

		ImageView imgIcon = convertView.findViewById(ResourceIdsLow.icon);
		TextView txtText = convertView.findViewById(ResourceIdsLow.titleText);

		imgIcon.setImageResource(iconRes);
		// A non-empty text string is used first; a null or empty one falls back to the textRes
		// string resource.
		if (StringUtils.isNotEmpty(text))
			txtText.setText(text);
		else
			txtText.setText(textRes);

		return convertView;
	}

	public String getActionName() {
		return actionName;
	}

}
