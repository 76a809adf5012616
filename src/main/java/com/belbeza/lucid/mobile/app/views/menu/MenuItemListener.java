package com.belbeza.lucid.mobile.app.views.menu;

import com.belbeza.lucid.mobile.app.views.menu.items.BaseMenuItem;

/**
 * Receives the row chosen in the bottom menu ({@link MenuFragment}).
 */
public interface MenuItemListener {
    /**
     * position is the row's index in the menu's items; a toggle item arrives already flipped.
     */
    void onItemSelected(int position, BaseMenuItem item);
}
