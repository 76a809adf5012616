/*
 * Receives a group's position and whether it is now expanded.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter.listener;

public interface GroupExpandListener {

  void onGroupExpanded(int groupPosition, boolean expanded);
}
