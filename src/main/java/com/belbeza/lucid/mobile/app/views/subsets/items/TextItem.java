/*
 * A text row in a list, reporting view type 0 to set it apart from subset rows.
 */
package com.belbeza.lucid.mobile.app.views.subsets.items;

/**
 * An item that displays text.
 */
public class TextItem implements ListItem {
    private String text;


    @Override
    public int getViewType() {
        return 0;
    }

    public String getText() {
        return text;
    }
}
