/*
 * Binds the five header text fields of TranHeaderVH to their views and clears them on unbind. The
 * header has no click handlers, so no view is kept apart from the target holder. Each lookup is
 * required, so a missing id or a view of the wrong type fails when the binding is built.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class TranHeaderVH_ViewBinding implements Unbinder {
  private TranHeaderVH target;

  public TranHeaderVH_ViewBinding(TranHeaderVH target, View source) {
    this.target = target;

    target.tvDateChooseType = Utils.findRequiredViewAsType(source, R.id.tv_date_choose_type, "field 'tvDateChooseType'", MMTextView.class);
    target.tvReportValue = Utils.findRequiredViewAsType(source, R.id.tv_report_value, "field 'tvReportValue'", TextView.class);
    target.tvReportSearchType = Utils.findRequiredViewAsType(source, R.id.tv_report_type, "field 'tvReportSearchType'", MMTextView.class);
    target.tvReportPlaceHolder = Utils.findRequiredViewAsType(source, R.id.tv_report_placeholder, "field 'tvReportPlaceHolder'", MMTextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_r_total_broucher, "field 'tvTotalCount'", TextView.class);
  }

  @Override
  public void unbind() {
    TranHeaderVH target = this.target;
    // A second unbind throws, so the binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the holder object stays alive.
    target.tvDateChooseType = null;
    target.tvReportValue = null;
    target.tvReportSearchType = null;
    target.tvReportPlaceHolder = null;
    target.tvTotalCount = null;
  }
}
