/*
 * Receives the adapter position and view of a clicked group row.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter.listener;

import android.view.View;

public interface ItemButtonClickListener {

  void onItemButtonClick(int position, View view);
}
