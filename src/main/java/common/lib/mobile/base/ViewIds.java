package common.lib.mobile.base;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's id resources (R.id). */
public final class ViewIds {
    public static final int emptyMessage = R.id.emptyMessage;
    public static final int itemId = R.id.itemId;
    public static final int itemType = R.id.itemType;
}
