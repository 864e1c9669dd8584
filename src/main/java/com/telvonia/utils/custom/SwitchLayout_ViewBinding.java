/*
 * Fills SwitchLayout's label and switch fields from the inflated views by id, and clears them on
 * unbind. Both views are required, so a missing id or a wrong view type fails at bind time.
 */
package com.telvonia.utils.custom;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class SwitchLayout_ViewBinding implements Unbinder {
  private SwitchLayout target;

  public SwitchLayout_ViewBinding(SwitchLayout target, View source) {
    this.target = target;

    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", MMTextView.class);
    target.slideSwitch = Utils.findRequiredViewAsType(source, R.id.switch_compat, "field 'slideSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SwitchLayout target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvState = null;
    target.slideSwitch = null;
  }
}
