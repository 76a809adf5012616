/*
 * Static helpers that treat null as empty or blank, split comma lists, and parse ids without
 * throwing.
 */
package app.util3;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe string checks and parsing.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Blank means empty after String.trim, so null, "" and "  " are all blank.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean hasText(String text) {
        return isNotBlank(text);
    }

    /**
     * hasValue only needs a non-empty string, while hasText and isValid also reject whitespace: "
     * " has a value but no text.
     */
    public static boolean hasValue(String text) {
        return isNotEmpty(text);
    }

    public static boolean isValid(String text) {
        return isNotBlank(text);
    }

    /** Splits a comma-separated list into its trimmed, non-empty parts. */
    public static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        if (text != null) {
            // For " a, ,b" the parts " a", " " and "b" give ["a", "b"]: blank parts are dropped
            // and the rest trimmed; null gives an empty list.
            for (String part : text.split(",")) {
                if (isNotBlank(part)) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    /** Parses an item id; -1 when the text is not a whole number. */
    public static int parseId(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
