package com.keys.mobile.app;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's menu resources (R.menu). */
public final class MenuIds {
    public static final int selections = R.menu.selections;
}
