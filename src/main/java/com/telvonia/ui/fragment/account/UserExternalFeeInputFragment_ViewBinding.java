/*
 * Wires UserExternalFeeInputFragment to its layout. The constructor looks up each annotated view
 * in source, assigns it to the fragment's field and attaches listeners. These forward checkbox
 * changes to onCheckChanged and edit-button clicks to onClick. Each view that gets a listener is
 * also kept in a field of its own, so unbind can detach the listener after the fragment's fields
 * are cleared. An instance can be unbound only once.
 */
package com.telvonia.ui.fragment.account;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class UserExternalFeeInputFragment_ViewBinding implements Unbinder {
  private UserExternalFeeInputFragment target;

  /**
   * These six fields exist only so unbind can remove the listeners; the fragment's own view fields
   * are nulled before that.
   */
  private View viewCbTax;

  private View viewCbDiscount;

  private View viewCbCharge;

  private View viewBtnTaxEdit;

  private View viewBtnDiscountEdit;

  private View viewBtnChargeEdit;

  public UserExternalFeeInputFragment_ViewBinding(final UserExternalFeeInputFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTaxName = Utils.findRequiredViewAsType(source, R.id.tv_tax_name, "field 'tvTaxName'", TextView.class);
    target.tvTaxAmount = Utils.findRequiredViewAsType(source, R.id.tv_tax_amount, "field 'tvTaxAmount'", MMTextView.class);
    target.tvDiscountName = Utils.findRequiredViewAsType(source, R.id.tv_discount_name, "field 'tvDiscountName'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", MMTextView.class);
    target.tvChargeName = Utils.findRequiredViewAsType(source, R.id.tv_charge_name, "field 'tvChargeName'", TextView.class);
    target.tvChargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_amount, "field 'tvChargeAmount'", MMTextView.class);
    // findRequiredView throws if the id is missing from the layout, so a layout without one of
    // these ids fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.cb_tax, "field 'cbTax' and method 'onCheckChanged'");
    target.cbTax = Utils.castView(view, R.id.cb_tax, "field 'cbTax'", CheckBox.class);
    viewCbTax = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_discount, "field 'cbDiscount' and method 'onCheckChanged'");
    target.cbDiscount = Utils.castView(view, R.id.cb_discount, "field 'cbDiscount'", CheckBox.class);
    viewCbDiscount = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_charge, "field 'cbCharge' and method 'onCheckChanged'");
    target.cbCharge = Utils.castView(view, R.id.cb_charge, "field 'cbCharge'", CheckBox.class);
    viewCbCharge = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(buttonView, isChecked);
      }
    });
    target.cardViewTemplate = Utils.findRequiredViewAsType(source, R.id.card_view_external_fee_template, "field 'cardViewTemplate'", CardView.class);
    view = Utils.findRequiredView(source, R.id.btn_tax_edit, "method 'onClick'");
    viewBtnTaxEdit = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_discount_edit, "method 'onClick'");
    viewBtnDiscountEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge_edit, "method 'onClick'");
    viewBtnChargeEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserExternalFeeInputFragment target = this.target;
    // Nulling target first makes any second call fail here with the exception instead of running
    // on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaxName = null;
    target.tvTaxAmount = null;
    target.tvDiscountName = null;
    target.tvDiscountAmount = null;
    target.tvChargeName = null;
    target.tvChargeAmount = null;
    target.cbTax = null;
    target.cbDiscount = null;
    target.cbCharge = null;
    target.cardViewTemplate = null;

    ((CompoundButton) viewCbTax).setOnCheckedChangeListener(null);
    viewCbTax = null;
    ((CompoundButton) viewCbDiscount).setOnCheckedChangeListener(null);
    viewCbDiscount = null;
    ((CompoundButton) viewCbCharge).setOnCheckedChangeListener(null);
    viewCbCharge = null;
    // As with the checkboxes, the click listeners are removed so the views no longer call into a
    // fragment whose fields are null.
    viewBtnTaxEdit.setOnClickListener(null);
    viewBtnTaxEdit = null;
    viewBtnDiscountEdit.setOnClickListener(null);
    viewBtnDiscountEdit = null;
    viewBtnChargeEdit.setOnClickListener(null);
    viewBtnChargeEdit = null;
  }
}
