/*
 * Puts a new fragment in a container view in place of the current one, in a single transaction
 * that the fragment manager commits later rather than at once.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentReplacer {
  public static void replaceFragment(FragmentManager fragmentManager,
      Fragment newFragment, int containerViewId) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(containerViewId, newFragment);
    transaction.commit();
  }
}
