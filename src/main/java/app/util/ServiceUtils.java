/*
 * Reports whether a service of the given class is among the running services, by comparing class
 * names.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
  public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
    boolean serviceRunning = false;
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for the whole list instead of a capped number of services.
    List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);

    for (ActivityManager.RunningServiceInfo info : services) {
      if (serviceClass.getName().equals(info.service.getClassName())) {
        serviceRunning = true;
        // The scan stops at the first matching name.
        break;
      }
    }

    return serviceRunning;
  }
}
