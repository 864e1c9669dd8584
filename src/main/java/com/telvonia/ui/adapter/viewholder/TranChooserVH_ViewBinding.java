/*
 * Binds TranChooserVH's annotated fields to views found in the row layout, and wires both date
 * buttons to the holder's onClick. Each lookup is required, so a layout missing any of these ids
 * fails at construction rather than later. The two buttons are also kept in fields of their own so
 * that unbind can detach their listeners after the holder's fields are nulled. unbind may run only
 * once.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.SwitchLayout;

import mm.technomation.mmtext.MMTextView;

public class TranChooserVH_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks the binding as already released.
   */
  private TranChooserVH target;

  private View viewBtnFromDate;

  private View viewBtnToDate;

  public TranChooserVH_ViewBinding(final TranChooserVH target, View source) {
    this.target = target;

    View view;
    // One view serves both the field and the click handler, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_from_date, "field 'btnFromDate' and method 'onClick'");
    target.btnFromDate = Utils.castView(view, R.id.btn_from_date, "field 'btnFromDate'", TextView.class);
    viewBtnFromDate = view;
    // The debouncing wrapper drops rapid repeat clicks before they reach the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFromDate = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'tvFromDate'", MMTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_date, "field 'btnToDate' and method 'onClick'");
    target.btnToDate = Utils.castView(view, R.id.btn_to_date, "field 'btnToDate'", TextView.class);
    viewBtnToDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutToDate = Utils.findRequiredViewAsType(source, R.id.layout_to_date, "field 'layoutToDate'", RelativeLayout.class);
    target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layout_from_date, "field 'layoutFromDate'", RelativeLayout.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_report_chooser, "field 'switchLayout'", SwitchLayout.class);
  }

  @Override
  public void unbind() {
    TranChooserVH target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFromDate = null;
    target.tvFromDate = null;
    target.btnToDate = null;
    target.layoutToDate = null;
    target.layoutFromDate = null;
    target.switchLayout = null;

    // The listeners are removed through the cached views, because the holder's own button fields
    // were already nulled above.
    viewBtnFromDate.setOnClickListener(null);
    viewBtnFromDate = null;
    viewBtnToDate.setOnClickListener(null);
    viewBtnToDate = null;
  }
}
