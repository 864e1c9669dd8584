/*
 * Binds the customer report's error text and report list to their views by id, failing with an
 * error that names the field if either view is missing. unbind clears both fields and may run only
 * once: a second call throws because target is already null.
 */
package com.telvonia.ui.fragment.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class ReportCustomerFragment_ViewBinding implements Unbinder {
  private ReportCustomerFragment target;

  public ReportCustomerFragment_ViewBinding(ReportCustomerFragment target, View source) {
    this.target = target;

    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tv_err_none_trans, "field 'tvErr'", MMTextView.class);
    target.rvReports = Utils.findRequiredViewAsType(source, R.id.rv_reports, "field 'rvReports'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportCustomerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvErr = null;
    target.rvReports = null;
  }
}
