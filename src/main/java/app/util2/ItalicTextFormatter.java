/*
 * Wraps the leading part of a space-separated title in <i> tags and caches the result as Spanned
 * HTML. Three word lists and two feature flags are loaded once at class initialisation and shared
 * by every call. italicize walks the words, italicising each one until it meets a "title" marker,
 * after which nothing more is italic. Words from the lowercase and ignored lists are never italic,
 * and text inside quotes or brackets is kept out of the tags. getSpanned runs italicize, converts
 * it with Html.fromHtml and caches the result.
 */
package app.util2;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.resources2.App;
import app.resources2.FeatureFlags;
import app.resources2.WordListIds;
import app.util.ResourceUtils;
import app.util3.StringUtils;

public class ItalicTextFormatter
{
    private static List<String> ignoredWords = new ArrayList<>();

    private static List<String> lowercaseWords = new ArrayList<>();

    private static List<String> italicWords = new ArrayList<>();

    /**
     * Cache of converted text; as a WeakHashMap, an entry may disappear once its key string is no
     * longer referenced elsewhere.
     */
    private static Map<String, Spanned> htmlCache = new WeakHashMap<>();

    /**
     * Read once when the class loads, so later resource changes have no effect on quote and
     * bracket handling.
     */
    private static final boolean quoteAware =
            ResourceUtils.getBooleanRes(App.getContext(), FeatureFlags.quoteAware);

    private static final boolean bracketAware =
            ResourceUtils.getBooleanRes(App.getContext(), FeatureFlags.bracketAware);

    static
    {
        loadWords(ignoredWords, WordListIds.ignoredWords);
        loadWords(lowercaseWords, WordListIds.lowercaseWords);
        loadWords(italicWords, WordListIds.italicWords);
    }

    /**
     * The word is lowercased before lookup, so list entries only match if they are stored in
     * lowercase.
     */
    private static boolean containsWord(List<String> words, String word)
    {
        return words.contains(word.toLowerCase());
    }

    public static Spanned getSpanned(String text)
    {
        if (htmlCache.containsKey(text))
        {
            return htmlCache.get(text);
        }

        Spanned spanned = Html.fromHtml(italicize(text));

        htmlCache.put(text, spanned);

        return spanned;
    }

    public static String italicize(String title)
    {
        StringBuilder sb = new StringBuilder();
        // Splitting on single spaces leaves empty pieces for runs of spaces; those are skipped
        // below, so the output joins words with one space.
        String[] words = title.split(" ");
        boolean tagStarted = false;
        boolean hasTitle = false;
        int openInnerTag = 0;

        for (int i = 0; i < words.length; i++)
        {
            String word = words[i];

            if (StringUtils.isBlank(word))
            {
                continue;
            }

            // Handling for quotes and brackets.
            if (isOpeningChar(word, 0))
            {
                openInnerTag++;
            }

            boolean italics = false;

            // Until a title marker is seen, a word is italic unless it is in the lowercase or
            // ignored list. For example, if "of" were in the lowercase list, "Cat of Rome" would
            // give "<i>Cat</i> of Rome": "of" closes the tag, and "Rome" is capitalised after a
            // lowercase word, so it sets hasTitle and stays plain.
            if (!hasTitle)
            {
                if (!containsWord(lowercaseWords, word) &&
                        !containsWord(ignoredWords, word))
                {
                    italics = true;

                    if (containsWord(italicWords, word))
                    {
                        hasTitle = true;
                    }
                    else if (i > 1)
                    {
                        String preceding = words[i - 1];

                        if (containsWord(lowercaseWords, preceding))
                        {
                            if (Character.isUpperCase(word.charAt(0)))
                            {
                                hasTitle = true;
                            }
                        }
                    }
                }
            }
            else
            {
                italics = true;
            }

            // A marker word ends the italic run, and it is plain itself, as is every word after
            // it.
            if (hasTitle)
            {
                italics = false;
            }

            if (tagStarted)
            {
                // An open tag is closed before a word that is not italic, or before any word
                // inside quotes or brackets.
                if (openInnerTag > 0 || !italics)
                {
                    sb.append("</i>");
                    tagStarted = false;
                }
            }

            if (sb.length() > 0)
            {
                sb.append(" ");
            }

            if (italics && !tagStarted && !(openInnerTag > 0))
            {
                sb.append("<i>");
                tagStarted = true;
            }

            sb.append(word);

            // Handling for quotes and brackets.
            if (isClosingChar(word, word.length() - 1))
            {
                if (openInnerTag > 0)
                {
                    openInnerTag--;
                }
            }
        }

        // Closes a tag that is still open after the last word, so the output is always balanced.
        if (tagStarted)
        {
            sb.append("</i>");
        }

        return sb.toString();
    }

    private static void loadWords(List<String> words, int resourceId)
    {
        for (String word : ResourceUtils.getStringArrayRes(App.getContext(), resourceId))
        {
            words.add(word);

            // Entries ending in a period are also stored without it, so "abc." matches both "abc."
            // and "abc".
            if (word.endsWith("."))
            {
                words.add(word.substring(0, word.length() - 1));
            }
        }
    }

    private static boolean isClosingChar(String word, int index)
    {
        char c = word.charAt(index);

        // 0x22 is the double quote character; a quote counts as both opening and closing, so the
        // count goes up at a quoted word's start and down at its end.
        if (quoteAware && (c == '\'' || c == 0x22))
        {
            return true;
        }

        if (bracketAware && (c == ')' || c == ']'))
        {
            return true;
        }

        return false;
    }

    private static boolean isOpeningChar(String word, int index)
    {
        char c = word.charAt(index);

        if (quoteAware && (c == '\'' || c == 0x22))
        {
            return true;
        }

        if (bracketAware && (c == '(' || c == '['))
        {
            return true;
        }

        return false;
    }
}
