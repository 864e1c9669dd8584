/*
 * Binds TranViewVH's nine text fields to the row layout and sends clicks on the open button to the
 * holder's onClick. Only the button is kept in a field of its own, because unbind needs it to
 * remove the listener after the holder's fields are cleared. Each lookup is required, so a layout
 * missing any id throws during construction. unbind clears the target first, which makes a second
 * call throw.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class TranViewVH_ViewBinding implements Unbinder {
  private TranViewVH target;

  private View viewBtnOpenBrochure;

  public TranViewVH_ViewBinding(final TranViewVH target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_bb_balance, "field 'tvBalance'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_bb_broucher_date, "field 'tvDate'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerTownship = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_township, "field 'tvCustomerTownship'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_phone, "field 'tvCustomerPhone'", TextView.class);
    target.tvTotalBeforeFee = Utils.findRequiredViewAsType(source, R.id.tv_brochure_total_before_fee, "field 'tvTotalBeforeFee'", TextView.class);
    target.tvFeeTax = Utils.findRequiredViewAsType(source, R.id.tv_brochure_external_fee_tax, "field 'tvFeeTax'", TextView.class);
    target.tvFeeCharges = Utils.findRequiredViewAsType(source, R.id.tv_brochure_external_fee_charges, "field 'tvFeeCharges'", TextView.class);
    target.tvFeeDiscount = Utils.findRequiredViewAsType(source, R.id.tv_brochure_external_fee_discount, "field 'tvFeeDiscount'", TextView.class);
    // The button is not a field of the holder, so this lookup serves only the click handler and
    // needs no cast.
    view = Utils.findRequiredView(source, R.id.btn_open_brochure, "method 'onClick'");
    viewBtnOpenBrochure = view;
    // Debounced, so repeat taps that arrive before the first one is handled are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TranViewVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, any bindItem call on the holder fails on the nulled views.
    target.tvBalance = null;
    target.tvDate = null;
    target.tvCustomerName = null;
    target.tvCustomerTownship = null;
    target.tvCustomerPhone = null;
    target.tvTotalBeforeFee = null;
    target.tvFeeTax = null;
    target.tvFeeCharges = null;
    target.tvFeeDiscount = null;

    // The cached button is the only way left to reach the view and detach its listener.
    viewBtnOpenBrochure.setOnClickListener(null);
    viewBtnOpenBrochure = null;
  }
}
