/*
 * Re-exports four string-array resource ids under their own names, for reading word lists with
 * Resources.getStringArray.
 */
package app.resources2;

import com.belbeza.lucid.mobile.app.R;

/** Aliases of the app's string-array resources (R.array). */
public final class WordListIds {
    public static final int ignoredWords = R.array.ignoredWords;
    public static final int italicWords = R.array.italicWords;
    public static final int lowercaseWords = R.array.lowercaseWords;
    public static final int searchSkippedWords = R.array.searchSkippedWords;
}
