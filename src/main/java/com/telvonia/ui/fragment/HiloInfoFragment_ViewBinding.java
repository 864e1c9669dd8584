/*
 * Connects a HiloInfoFragment to its layout: the info TextView and the update button are assigned
 * to the fragment's fields, and clicks on the button are routed to its onClick. unbind clears the
 * fields and the listener, and it can run only once.
 */
package com.telvonia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class HiloInfoFragment_ViewBinding implements Unbinder {
  private HiloInfoFragment target;

  private View viewBtnUpdateHilo;

  public HiloInfoFragment_ViewBinding(final HiloInfoFragment target, View source) {
    this.target = target;

    View view;
    target.tvHiloInfo = Utils.findRequiredViewAsType(source, R.id.tv_hilo_info, "field 'tvHiloInfo'", TextView.class);
    // A single view lookup serves both the button field and the click binding, so a missing id is
    // reported once for both.
    view = Utils.findRequiredView(source, R.id.btn_update_hilo_if_needed, "field 'btnUpdateHilo' and method 'onClick'");
    // castView checks that the found view really is a Button before assigning it to the field.
    target.btnUpdateHilo = Utils.castView(view, R.id.btn_update_hilo_if_needed, "field 'btnUpdateHilo'", Button.class);
    viewBtnUpdateHilo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HiloInfoFragment target = this.target;
    // Calling unbind a second time throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHiloInfo = null;
    target.btnUpdateHilo = null;

    // Removing the listener stops the button from keeping the fragment referenced through the
    // anonymous click listener.
    viewBtnUpdateHilo.setOnClickListener(null);
    viewBtnUpdateHilo = null;
  }
}
