/*
 * Binds TranCustomerVH's name, amount and progress fields, and sends clicks on the whole row
 * layout to its onClick. The row layout is used only for the click handler, so it is kept
 * privately so that unbind can remove its listener. Each lookup is required and fails at once if
 * the layout lacks the id.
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

public class TranCustomerVH_ViewBinding implements Unbinder {
  private TranCustomerVH target;

  private View viewMainLayoutReport;

  public TranCustomerVH_ViewBinding(final TranCustomerVH target, View source) {
    this.target = target;

    View view;
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomer'", MMTextView.class);
    target.tvPerTotal = Utils.findRequiredViewAsType(source, R.id.tv_r_per_total, "field 'tvPerTotal'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // This view is found without a cast because only its click listener is needed.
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
    TranCustomerVH target = this.target;
    // Guards against a second unbind, which would otherwise act on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomer = null;
    target.tvPerTotal = null;
    target.progressBar = null;

    viewMainLayoutReport.setOnClickListener(null);
    viewMainLayoutReport = null;
  }
}
