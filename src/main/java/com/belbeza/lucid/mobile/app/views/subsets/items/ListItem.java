package com.belbeza.lucid.mobile.app.views.subsets.items;

/**
 * An item in the list.
 */
public interface ListItem {

    /**
     * Tells item kinds apart when one list holds several; TextItem returns 0.
     */
    int getViewType();
}
