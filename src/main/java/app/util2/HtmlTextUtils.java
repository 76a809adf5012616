/*
 * Small static helpers for text that may contain HTML: capitalising the first letter, checking for
 * a single paragraph wrapper, and setting text or extracting paragraph content with Jsoup.
 */
package app.util2;

import android.widget.TextView;

import org.jsoup.Jsoup;

public class HtmlTextUtils
{
    public static String capitalizeFirst(CharSequence text)
    {
        String result = "";

        if ((text != null) && (text.length() != 0))
        {
            int length = text.length();
            StringBuilder stringBuilder = new StringBuilder(length);

            // Only the first char is title-cased and the rest is copied unchanged, so "hello
            // World" becomes "Hello World"; null or empty input gives "".
            stringBuilder.append(Character.toTitleCase(text.charAt(0)));

            if (length > 1)
            {
                stringBuilder.append(text.subSequence(1, length));
            }

            result = stringBuilder.toString();
        }

        return result;
    }

    public static boolean isParagraph(String input)
    {
        boolean result = false;

        if (input != null)
        {
            // Case and surrounding whitespace are ignored, so " <P>Text</P> " counts as a
            // paragraph.
            String cleanedInput = input.toLowerCase().trim();
            result = cleanedInput.startsWith("<p>") && cleanedInput.endsWith("</p>");
        }

        return result;
    }

    public static void setHtmlText(TextView textView, String html)
    {
        CharSequence content = html;

        // Plain text is set as is; only strings detected as HTML are parsed into styled text.
        if (HtmlUtil.containsHtml(html))
        {
            content = HtmlUtil.fromHtml(html);
        }

        textView.setText(content);
    }

    /**
     * Returns the inner HTML of the first p element after trimming; null input returns null.
     */
    public static String extractText(String html)
    {
        String text = html;

        if (text != null)
        {
            text = text.trim();

            // Content of the first <p> element.
            text = Jsoup.parse(text).select("p").first().html();
        }

        return text;
    }
}
