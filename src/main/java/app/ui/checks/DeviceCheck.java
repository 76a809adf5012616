/*
 * Reads the analytics feature flag as a boolean resource through the application context.
 */
package app.ui.checks;

import app.resources2.App;
import app.resources2.FeatureFlags;
import app.util.ResourceUtils;

public class DeviceCheck {
  public static boolean isAnalyticsEnabled() {
    return ResourceUtils.getBooleanRes(App.getContext(), FeatureFlags.analyticsEnabled);
  }
}
