/*
 * Binds TranPrintVH's quantity-or-date, amount and progress fields, and sends clicks on the row
 * layout to its onClick. The row layout is kept in a private field only so that unbind can detach
 * its click listener. Each lookup is required, so a layout missing any of these ids throws as soon
 * as the binding is created.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class TranPrintVH_ViewBinding implements Unbinder {
  private TranPrintVH target;

  private View viewMainLayoutReport;

  public TranPrintVH_ViewBinding(final TranPrintVH target, View source) {
    this.target = target;

    View view;
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_r_quantity_or_date, "field 'tvQuantity'", MMTextView.class);
    target.tvPerTotal = Utils.findRequiredViewAsType(source, R.id.tv_r_per_total, "field 'tvPerTotal'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // Looked up without a cast, since only a click listener is attached to it.
    view = Utils.findRequiredView(source, R.id.main_layout_report, "method 'onClick'");
    viewMainLayoutReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TranPrintVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind throws at the check above.
    this.target = null;

    target.tvQuantity = null;
    target.tvPerTotal = null;
    target.progressBar = null;

    // The listener is removed through the cached view, because the holder has no field for the row
    // layout.
    viewMainLayoutReport.setOnClickListener(null);
    viewMainLayoutReport = null;
  }
}
