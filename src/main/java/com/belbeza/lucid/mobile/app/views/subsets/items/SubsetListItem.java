/*
 * Wraps a Subset as a list row with a checked flag that starts false and can be toggled later; the
 * row reports view type 1.
 */
package com.belbeza.lucid.mobile.app.views.subsets.items;

import com.belbeza.lucid.mobile.core.model.Subset;

/**
 * A subset item in the list.
 */
public class SubsetListItem implements ListItem {
    private final Subset subset;
    private boolean checked;


    public SubsetListItem(Subset subset) {
        this.subset = subset;
        this.checked = false;
    }


    @Override
    public int getViewType() {
        // This differs from the 0 that TextItem returns, so the two kinds of row can be told
        // apart.
        return 1;
    }

    public Subset getSubset() {
        return subset;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
