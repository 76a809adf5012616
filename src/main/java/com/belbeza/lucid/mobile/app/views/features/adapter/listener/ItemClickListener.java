/*
 * Receives the adapter position and view of a clicked child row.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter.listener;

import android.view.View;

public interface ItemClickListener {

  void onItemClick(int position, View view);
}
