package app.resources2;

import com.belbeza.lucid.mobile.app.R;

public final class ColorIds {
    public static final int tint = R.color.tint;
}
