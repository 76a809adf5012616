/*
 * Reads keyed view tags as numbers, converts objects to text, and switches a view between visible
 * and gone only when its state actually changes.
 */
package app.util2;

import android.view.View;

public class ViewTagUtils
{
    /**
     * The tag's text form is parsed as a byte; a missing tag, text that is not a number or a value
     * outside -128 to 127 such as "200" all give -1, as does a stored -1.
     */
    public static byte getTagByte(View view, int tag)
    {
        return toByte(view.getTag(tag));
    }

    private static byte toByte(Object object)
    {
        byte result = -1;

        if (object != null)
        {
            try
            {
                result = Byte.valueOf(object.toString());
            }
            catch (NumberFormatException e)
            {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Works like getTagByte over the int range, again using -1 for missing or unparsable tags.
     */
    public static int getTagInt(View view, int tag)
    {
        return toInt(view.getTag(tag));
    }

    private static int toInt(Object object)
    {
        int result = -1;

        if (object != null)
        {
            try
            {
                result = Integer.valueOf(object.toString());
            }
            catch (NumberFormatException e)
            {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Null becomes "", so callers never get null back.
     */
    public static String toStringOrEmpty(Object object)
    {
        String result = "";

        if (object != null)
        {
            result = object.toString();
        }

        return result;
    }

    /**
     * setVisibility is only called when the state changes. Hiding uses GONE, so the view gives up
     * its layout space, and an INVISIBLE view is also turned into GONE.
     */
    public static void setVisible(View view, boolean show)
    {
        if (show)
        {
            if (view.getVisibility() != View.VISIBLE)
            {
                view.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Don't set visibility state if already gone.
            if (view.getVisibility() != View.GONE)
            {
                view.setVisibility(View.GONE);
            }
        }
    }
}
