/*
 * Wires ExternalFeeViewHolder to the footer layout: the constructor finds each required view in
 * source by id and writes it into the holder's matching field, and unbind sets those fields back
 * to null. Each lookup carries a field description so a view that cannot be found or cast is
 * reported under the holder field it was meant for.
 */
package com.telvonia.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class BrochureAdapter$ExternalFeeViewHolder_ViewBinding implements Unbinder {
  private BrochureAdapter.ExternalFeeViewHolder target;

  public BrochureAdapter$ExternalFeeViewHolder_ViewBinding(BrochureAdapter.ExternalFeeViewHolder target,
      View source) {
    this.target = target;

    target.tvTaxName = Utils.findRequiredViewAsType(source, R.id.tv_tax_name, "field 'tvTaxName'", TextView.class);
    target.tvTaxAmount = Utils.findRequiredViewAsType(source, R.id.tv_tax_amount, "field 'tvTaxAmount'", MMTextView.class);
    target.tvDiscountName = Utils.findRequiredViewAsType(source, R.id.tv_discount_name, "field 'tvDiscountName'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", MMTextView.class);
    target.tvChargeName = Utils.findRequiredViewAsType(source, R.id.tv_charge_name, "field 'tvChargeName'", TextView.class);
    target.tvChargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_amount, "field 'tvChargeAmount'", MMTextView.class);
    target.tvSubTotalName = Utils.findRequiredViewAsType(source, R.id.tv_sub_total_name, "field 'tvSubTotalName'", TextView.class);
    target.tvSubTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_sub_total_amount, "field 'tvSubTotalAmount'", TextView.class);
    // The placeholder is taken as a plain View with no cast, since the holder only changes its
    // visibility.
    target.leftPlaceHolder = Utils.findRequiredView(source, R.id.left_placeholder, "field 'leftPlaceHolder'");
  }

  @Override
  public void unbind() {
    BrochureAdapter.ExternalFeeViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaxName = null;
    target.tvTaxAmount = null;
    target.tvDiscountName = null;
    target.tvDiscountAmount = null;
    target.tvChargeName = null;
    target.tvChargeAmount = null;
    target.tvSubTotalName = null;
    target.tvSubTotalAmount = null;
    target.leftPlaceHolder = null;
  }
}
