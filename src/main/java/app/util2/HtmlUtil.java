/*
 * Converts HTML into styled text, using compact mode from Android N on, and offers a quick test
 * for markup-like content.
 */
package app.util2;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;

import app.util3.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {

    /**
     * Matches a '<' followed by a letter and some later '>', so "<b>x" counts as HTML while "a <
     * b" and "x <p" do not.
     */
    private static final Pattern tagPattern = Pattern.compile("<[a-zA-Z][\\s\\S]*>");

    public static SpannableStringBuilder fromHtml(String html) {
        return (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ? (SpannableStringBuilder) Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
                : (SpannableStringBuilder) Html.fromHtml(html);
    }

    public static boolean containsHtml(CharSequence text) {
        if (StringUtils.isNotEmpty(text)) {
            Matcher matcher = tagPattern.matcher(text);
            return matcher.find();
        }
        return false;
    }
}
