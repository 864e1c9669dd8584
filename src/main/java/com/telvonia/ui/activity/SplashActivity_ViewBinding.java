/*
 * Connects SplashActivity's progress label to the inflated layout: the constructor looks up
 * tv_progress_percentage in source and assigns it, and unbind clears it. A second unbind finds
 * target already null and throws IllegalStateException.
 */
package com.telvonia.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.tvProgressPercentage = Utils.findRequiredViewAsType(source, R.id.tv_progress_percentage, "field 'tvProgressPercentage'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgressPercentage = null;
  }
}
