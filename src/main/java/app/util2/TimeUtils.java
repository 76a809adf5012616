/*
 * Gives the current time in milliseconds and formats a duration in milliseconds as a localised
 * plural phrase in the largest fitting unit: seconds, minutes, hours or days.
 */
package app.util2;

import android.content.res.Resources;

import app.resources2.PluralIds;

public class TimeUtils
{
    public static long now()
    {
        return System.currentTimeMillis();
    }

    /**
     * Each unit is rounded down: 90000 gives 1 minute, 7200000 gives 2 hours, 59999 gives 59
     * seconds. Negative values fall into the seconds branch.
     */
    public static String formatRelativeTime(Resources resources, long millis)
    {
        String result = "";

        if (millis < 60000)
        {
            // Seconds
            int seconds = ((int) millis) / 1000;
            result = resources.getQuantityString(PluralIds.seconds, seconds, seconds);
        }
        else if (millis < 3600000L)
        {
            // Minutes
            int minutes = ((int) millis) / 60000;
            result = resources.getQuantityString(PluralIds.minutes, minutes, minutes);
        }
        else if (millis < 86400000L)
        {
            // Hours
            int hours = ((int) millis) / 3600000;
            result = resources.getQuantityString(PluralIds.hours, hours, hours);
        }
        else
        {
            // Days
            int days = (int) (millis / 86400000L);
            result = resources.getQuantityString(PluralIds.days, days, days);
        }

        return result;
    }
}
