/*
 * Thin wrappers that read integer, boolean, string and string-array resources by id from the given
 * context's Resources; an unknown id throws Resources.NotFoundException.
 */
package app.util;

import android.content.Context;

public class ResourceUtils {

  public static int getIntRes(Context context, int id) {
    return context.getResources().getInteger(id);
  }

  public static boolean getBooleanRes(Context context, int id) {
    return context.getResources().getBoolean(id);
  }

  public static String getStringRes(Context context, int id) {
    return context.getResources().getString(id);
  }

  public static String[] getStringArrayRes(Context context, int id) {
    return context.getResources().getStringArray(id);
  }
}
