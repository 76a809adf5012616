/*
 * Maps field names onto the app's drawable resource ids so drawing code refers to DrawableIds
 * rather than R.drawable. Most fields are camelCase forms of snake_case resource names, while
 * drawer_shadow and the ic_ icons keep the resource name unchanged.
 */
package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's drawable resources (R.drawable). */
public final class DrawableIds {
    /**
     * For example actionIcon stands for R.drawable.action_icon; renaming a resource means editing
     * the right-hand side, and the field name can stay.
     */
    public static final int actionIcon = R.drawable.action_icon;
    /**
     * checked and unchecked are two separate resources, one per state.
     */
    public static final int checked = R.drawable.checked;
    /**
     * collapsedArrow pairs with expandedArrow, one drawable per state.
     */
    public static final int collapsedArrow = R.drawable.collapsed_arrow;
    public static final int drawer_shadow = R.drawable.drawer_shadow;
    public static final int entityDivider = R.drawable.entity_divider;
    public static final int entityIcon = R.drawable.entity_icon;
    public static final int errorIcon = R.drawable.error_icon;
    public static final int expandedArrow = R.drawable.expanded_arrow;
    public static final int featureDivider = R.drawable.feature_divider;
    public static final int homeIndicator = R.drawable.home_indicator;
    public static final int ic_about = R.drawable.ic_about;
    public static final int ic_differences = R.drawable.ic_differences;
    public static final int ic_downloads = R.drawable.ic_downloads;
    public static final int ic_find_best = R.drawable.ic_find_best;
    public static final int ic_help = R.drawable.ic_help;
    public static final int ic_history = R.drawable.ic_history;
    public static final int ic_home = R.drawable.ic_home;
    public static final int ic_home_up = R.drawable.ic_home_up;
    public static final int ic_info = R.drawable.ic_info;
    public static final int ic_reports = R.drawable.ic_reports;
    public static final int ic_restart = R.drawable.ic_restart;
    public static final int ic_settings = R.drawable.ic_settings;
    public static final int ic_subsets = R.drawable.ic_subsets;
    /**
     * imagePlaceholder and placeholder are separate resources despite the similar names.
     */
    public static final int imagePlaceholder = R.drawable.image_placeholder;
    public static final int placeholder = R.drawable.placeholder;
    public static final int smallIcon = R.drawable.small_icon;
    /**
     * splashSquare and splashWide are distinct drawables; choosing between them is left to the
     * caller.
     */
    public static final int splashSquare = R.drawable.splash_square;
    public static final int splashWide = R.drawable.splash_wide;
    public static final int unchecked = R.drawable.unchecked;
}
