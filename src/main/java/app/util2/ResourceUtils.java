/*
 * Static shortcuts to the application context's resources: booleans, colours, dimensions,
 * integers, plurals and strings, a tinted bitmap made from a drawable, and lookup of string
 * resources by name. Lookup by name can try a variant carrying a prefix first, whose value comes
 * from a string resource named after the app instance's key plus "_prefix". If neither name
 * exists, a warning is logged and the missingString resource is returned.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.ColorIds;
import app.resources2.ResourceIdsHigh;
import app.util3.AppLog;
import app.util3.StringUtils;
import androidx.core.content.ContextCompat;

public class ResourceUtils
{
    public static boolean getBool(int resId)
    {
        return App.getContext().getResources().getBoolean(resId);
    }

    public static int getColor(int resId)
    {
        return ContextCompat.getColor(App.getContext(), resId);
    }

    /**
     * Returns the dimension in whole pixels for the current screen density.
     */
    public static int getDimensionPx(int resId)
    {
        return App.getContext().getResources().getDimensionPixelSize(resId);
    }

    public static Bitmap drawableToBitmap(int resId)
    {
        // mutate gives this drawable its own state, so the tint below does not change other uses
        // of the same resource.
        Drawable drawable = ContextCompat.getDrawable(App.getContext(), resId).mutate();


        drawable.setTint(getColor(ColorIds.tint));

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // The bounds are copied before the drawable is resized for drawing, and restored
        // afterwards.
        Rect bounds = new Rect(drawable.getBounds());

        // The bitmap has the drawable's intrinsic pixel size and an alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);

        Canvas canvas = new Canvas(bitmap);

        drawable.draw(canvas);


        drawable.setBounds(bounds);

        return bitmap;
    }

    public static int getInt(int resId)
    {
        return App.getContext().getResources().getInteger(resId);
    }

    /**
     * quantity picks the plural form for the locale, and formatArgs fill its placeholders.
     */
    public static String getQuantityText(int resId, int quantity, Object... formatArgs)
    {
        return App.getContext().getResources().getQuantityString(resId, quantity, formatArgs);
    }

    public static int getResourceId(String resourceName, String defType)
    {
        String packageName = App.getContext().getPackageName();

        // getIdentifier returns 0 when no resource of that name and type exists, and callers here
        // use 0 to mean missing.
        return App.getContext().getResources().getIdentifier(resourceName, defType, packageName);
    }

    /**
     * Returns "" when the app has no key or no matching string resource. For example, a key named
     * "blue" leads to a lookup of the string "blue_prefix", and its value becomes the prefix.
     */
    private static String getPrefix()
    {
        String result = "";

        if (App.getInstance().getKey() != null)
        {
            String prefixName = App.getInstance().getKey().getName().concat("_prefix");

            final String prefix;

            if (getResourceId(prefixName, "string") != 0)
            {
                prefix = getString(getResourceId(prefixName, "string"));
            }
            else
            {
                prefix = "";
            }

            result = prefix;
        }

        return result;
    }

    public static String getString(int resId)
    {
        return App.getContext().getString(resId);
    }

    public static String getStringFormatted(int resId, Object... formatArgs)
    {
        return App.getContext().getString(resId, formatArgs);
    }

    public static String getStringByName(String resourceName)
    {
        int resourceId = findStringId(resourceName);

        if (resourceId == 0)
        {
            AppLog.warn("ResourceUtils", "string not found: " + resourceName);

            // Unknown names fall back to a fixed placeholder string instead of failing.
            return getString(ResourceIdsHigh.missingString);
        }
        else
        {
            return getString(resourceId);
        }
    }

    public static String getStringByNameFormatted(String resourceName, Object... formatArgs)
    {
        int resourceId = findStringId(resourceName);

        if (resourceId == 0)
        {
            AppLog.warn("ResourceUtils", "string not found: " + resourceName);

            return getString(ResourceIdsHigh.missingString);
        }
        else
        {
            // Formatting only happens when the name resolves; the fallback string is returned
            // unformatted.
            return getStringFormatted(resourceId, formatArgs);
        }
    }

    /**
     * Tries the prefixed name first and then the plain one; with prefix "x_" and name "title",
     * "x_title" wins if it exists, otherwise "title" is used, and 0 means neither exists.
     */
    private static int findStringId(String resourceName)
    {
        int resourceId = 0;
        String prefix;

        // The prefix is only looked up when prefixing is enabled, and a blank prefix skips the
        // prefixed lookup.
        if (AppConfig.isPrefixEnabled() && StringUtils.isNotBlank(prefix = ResourceUtils.getPrefix()))
        {
            resourceId =
                    getResourceId(prefix.concat(resourceName),
                            "string");
        }

        if (resourceId == 0)
        {
            resourceId = ResourceUtils.getResourceId(resourceName,
                    "string");
        }

        return resourceId;
    }
}
