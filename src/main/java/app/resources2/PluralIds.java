/*
 * Re-exports six plurals resource ids under their own names, for lookups that pick a string form
 * by a count, such as getQuantityString.
 */
package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's plurals resources (R.plurals). */
public final class PluralIds {
    public static final int days = R.plurals.days;
    public static final int hours = R.plurals.hours;
    public static final int minutes = R.plurals.minutes;
    public static final int searchMatchCount = R.plurals.searchMatchCount;
    public static final int searchResultsCount = R.plurals.searchResultsCount;
    public static final int seconds = R.plurals.seconds;
}
