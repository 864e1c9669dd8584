/*
 * Binds the fee report's error text, list and three fee-type check boxes, and sends each box's
 * checked-change events to the fragment's onCheckedChanged. Each box view is also kept in a field
 * of this class, so unbind can detach its listener after the fragment's fields are cleared.
 * Calling unbind twice throws, since target is set to null on the first call.
 */
package com.telvonia.ui.fragment.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class ReportExternalFeeFragment_ViewBinding implements Unbinder {
  private ReportExternalFeeFragment target;

  /**
   * Held here so unbind can remove this box's listener even after the fragment's field is cleared.
   */
  private View cbTypeTaxView;

  private View cbTypeDiscountView;

  private View cbTypeChargeView;

  public ReportExternalFeeFragment_ViewBinding(final ReportExternalFeeFragment target, View source) {
    this.target = target;

    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tv_err_none_trans, "field 'tvErr'", MMTextView.class);
    target.rvReports = Utils.findRequiredViewAsType(source, R.id.rv_reports, "field 'rvReports'", RecyclerView.class);
    View view;
    // A single lookup serves both the field and the listener, so the error message for a missing
    // view names both.
    view = Utils.findRequiredView(source, R.id.cb_type_tax, "field 'cbTypeTax' and method 'onCheckedChanged'");
    target.cbTypeTax = Utils.castView(view, R.id.cb_type_tax, "field 'cbTypeTax'", CheckBox.class);
    // Registered after the field is set. A change event therefore reaches onCheckedChanged only
    // once the field for this box is assigned, and the fields for the later boxes are not assigned
    // yet.
    cbTypeTaxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_type_discount, "field 'cbTypeDiscount' and method 'onCheckedChanged'");
    target.cbTypeDiscount = Utils.castView(view, R.id.cb_type_discount, "field 'cbTypeDiscount'", CheckBox.class);
    cbTypeDiscountView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_type_charge, "field 'cbTypeCharge' and method 'onCheckedChanged'");
    target.cbTypeCharge = Utils.castView(view, R.id.cb_type_charge, "field 'cbTypeCharge'", CheckBox.class);
    cbTypeChargeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    ReportExternalFeeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are set to null first. The listener removal below uses the saved view
    // fields, which still hold the boxes.
    target.tvErr = null;
    target.rvReports = null;
    target.cbTypeTax = null;
    target.cbTypeDiscount = null;
    target.cbTypeCharge = null;

    ((CompoundButton) cbTypeTaxView).setOnCheckedChangeListener(null);
    cbTypeTaxView = null;
    ((CompoundButton) cbTypeDiscountView).setOnCheckedChangeListener(null);
    cbTypeDiscountView = null;
    ((CompoundButton) cbTypeChargeView).setOnCheckedChangeListener(null);
    cbTypeChargeView = null;
  }
}
