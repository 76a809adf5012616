/*
 * Finds fragments by tag to check whether one is present or to dismiss a dialog.
 */
package app.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

  public static void dismissFragment(FragmentManager fragmentManager,
      String fragmentTag) {
    Fragment frag = fragmentManager.findFragmentByTag(fragmentTag);
    // A tag that matches nothing, or that matches a fragment which is not a dialog, changes
    // nothing.
    if (frag != null && frag instanceof DialogFragment) {
      ((DialogFragment) frag).dismiss();
    }
  }

  public static boolean hasFragment(FragmentManager fragmentManager, String fragmentTag) {
    Fragment frag = fragmentManager.findFragmentByTag(fragmentTag);
    return frag != null;
  }

}
