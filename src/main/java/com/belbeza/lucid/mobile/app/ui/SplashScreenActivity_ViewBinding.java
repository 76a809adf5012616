/*
 * Binds the splash image view from the given root into the activity's field; the lookup fails if
 * the view is missing or has another type, and unbind leaves the field as it is.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    target.mImageView = Utils.findRequiredViewAsType(source, ResourceIdsLow.idImageView, "field 'mImageView'", ImageView.class);
  }

    @Override
    public void unbind() {
    }
}
