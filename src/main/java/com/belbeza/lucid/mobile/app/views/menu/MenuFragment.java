/*
 * Builds a bottom sheet with one row per item of the "_menu_items" argument, in list order, inside
 * a vertical LinearLayout. createRow fills each row by item type: text items become plain titles
 * with no click handling, while action and toggle items show a subtitle, an optional icon or a
 * switch, and report clicks. The listener is looked up at each click, the target fragment first,
 * then the host activity, and a click with neither only changes a toggle's state.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbeza.lucid.mobile.app.R;
import com.belbeza.lucid.mobile.app.views.menu.items.ActionItem;
import com.belbeza.lucid.mobile.app.views.menu.items.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.items.TextItem;
import com.belbeza.lucid.mobile.app.views.menu.items.ToggleItem;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom menu: shows the rows in the argument "_menu_items" (text, action and toggle items) and hands the
 * chosen row to the target fragment, or else to the host activity, as a {@link MenuItemListener}.
 */
public class MenuFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The index in this list is the position later passed to onItemSelected.
        ArrayList<BaseMenuItem> items = getArguments().getParcelableArrayList("_menu_items");
        for (int i = 0; i < items.size(); i++) {
            list.addView(createRow(inflater, list, i, items.get(i)));
        }
        return list;
    }

    private View createRow(LayoutInflater inflater, ViewGroup parent, final int position, final BaseMenuItem item) {
        View row = inflater.inflate(R.layout.menu_item, parent, false);
        TextView title = row.findViewById(R.id.menu_item_title);
        TextView subtitle = row.findViewById(R.id.menu_item_subtitle);
        ImageView icon = row.findViewById(R.id.menu_item_icon);
        CompoundButton toggle = row.findViewById(R.id.menu_item_toggle);
        // Text rows return early, so they keep the layout's subtitle visibility and get no click
        // listener.
        if (item instanceof TextItem) {
            title.setText(((TextItem) item).getText());
            title.setTextAppearance(R.style.TextAppearance_AppCompat_Title);
            return row;
        }
        if (item instanceof ActionItem) {
            ActionItem action = (ActionItem) item;
            title.setText(action.getTitle());
            subtitle.setText(action.getSubtitle());
            // An icon of 0 means none; the icon view then keeps its layout visibility.
            if (action.getIcon() != 0) {
                icon.setImageResource(action.getIcon());
                icon.setVisibility(View.VISIBLE);
            }
        } else if (item instanceof ToggleItem) {
            ToggleItem toggleItem = (ToggleItem) item;
            title.setText(toggleItem.getTitle());
            subtitle.setText(toggleItem.getSubtitle());
            toggle.setChecked(toggleItem.getChecked());
            toggle.setVisibility(View.VISIBLE);
        }
        // Reached by every non-text item, so each of them shows a subtitle and gets a click
        // listener.
        subtitle.setVisibility(View.VISIBLE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item instanceof ToggleItem) {
                    ToggleItem toggleItem = (ToggleItem) item;
                    // The item's state is flipped first and then mirrored on the switch, so the
                    // listener receives the item already holding the new value.
                    toggleItem.setChecked(!toggleItem.getChecked());
                    ((CompoundButton) view.findViewById(R.id.menu_item_toggle)).setChecked(toggleItem.getChecked());
                }
                // Resolved on every click rather than once, so the target fragment or activity
                // current at click time receives it.
                MenuItemListener listener = getTargetFragment() instanceof MenuItemListener
                        ? (MenuItemListener) getTargetFragment()
                        : getActivity() instanceof MenuItemListener ? (MenuItemListener) getActivity() : null;
                if (listener != null) {
                    listener.onItemSelected(position, item);
                }
            }
        });
        return row;
    }
}
