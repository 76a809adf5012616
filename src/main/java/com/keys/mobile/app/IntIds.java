package com.keys.mobile.app;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's integer resources (R.integer). */
public final class IntIds {
    public static final int galleryMax = R.integer.galleryMax;
}
