/*
 * Background task that opens the subsets screen after a short delay on the main thread when the
 * subsets config flag is on, passing the chosen subset type as a byte extra.
 */
package app.ui.tasks;

import android.content.Context;
import android.content.Intent;

import app.resources2.AppConfig;
import app.util.ActivityLauncher;

import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;
import com.belbeza.lucid.mobile.core.model.SubsetType;

public class SubsetsTask extends BackgroundTask<Boolean> {

  public SubsetsTask(Context context) {
    super(context);
  }

  public SubsetsTask(Context context,
                     byte subsetType) {
    this(context);
    this.subsetType = subsetType;
  }

  /**
   * Defaults to SubsetType.FEATURE. Field initializers run inside this(context), before the
   * two-argument constructor's body, so its assignment overrides the default.
   */
  private byte subsetType = SubsetType.FEATURE;

  @Override
  public Boolean runInBackground() {
    boolean enabled = AppConfig.isSubsetsEnabled();
    if (!enabled) return false;

    Intent act = new Intent(context, SubsetsActivity.class);
    act.putExtra("_subset_type", subsetType);
    ActivityLauncher.startDelayed(context, act);
    return true;
  }

}
