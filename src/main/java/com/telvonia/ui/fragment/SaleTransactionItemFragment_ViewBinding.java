/*
 * Connects the views of a sale transaction item layout to fields of a SaleTransactionItemFragment
 * and sends taps on the print trigger image to the fragment's onClick. The constructor looks up
 * each view in the source hierarchy by id and throws if a required view is missing or has the
 * wrong type. It keeps the print trigger view so its listener can be removed later. unbind nulls
 * every bound field on the fragment and detaches that listener; calling it a second time throws.
 */
package com.telvonia.ui.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class SaleTransactionItemFragment_ViewBinding implements Unbinder {
  private SaleTransactionItemFragment target;

  /**
   * Held only so unbind can clear the listener it sets, since the fragment's own field is nulled
   * before the listener is detached.
   */
  private View viewPrintTrigger;

  public SaleTransactionItemFragment_ViewBinding(final SaleTransactionItemFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvBrochure = Utils.findRequiredViewAsType(source, R.id.rv_brochure, "field 'rvBrochure'", RecyclerView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_b_balance, "field 'tvBalance'", TextView.class);
    target.tvBizName = Utils.findRequiredViewAsType(source, R.id.tv_biz_name, "field 'tvBizName'", TextView.class);
    target.tvBizType = Utils.findRequiredViewAsType(source, R.id.tv_biz_type, "field 'tvBizType'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvBizPhone = Utils.findRequiredViewAsType(source, R.id.tv_biz_phone, "field 'tvBizPhone'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.layout_biz_header, "field 'cardView'", CardView.class);
    target.tvBroucherDate = Utils.findRequiredViewAsType(source, R.id.tv_broucher_date, "field 'tvBroucherDate'", TextView.class);
    // The description names both the field and the method because this one view serves both, and
    // the text appears in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_print_trigger, "field 'ivPrintTrigger' and method 'onClick'");
    target.ivPrintTrigger = Utils.castView(view, R.id.iv_print_trigger, "field 'ivPrintTrigger'", ImageView.class);
    viewPrintTrigger = view;
    // A debouncing listener, so rapid repeated taps on the print icon do not each reach the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerTownship = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_township, "field 'tvCustomerTownship'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_brochure_customer_phone, "field 'tvCustomerPhone'", TextView.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.headerMargin = Utils.findRequiredView(source, R.id.header_margin, "field 'headerMargin'");
  }

  @Override
  public void unbind() {
    // The target is read and cleared before anything else, so a repeated unbind finds null and
    // throws instead of clearing the fields twice.
    SaleTransactionItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBrochure = null;
    target.tvBalance = null;
    target.tvBizName = null;
    target.tvBizType = null;
    target.tvAddress = null;
    target.tvBizPhone = null;
    target.cardView = null;
    target.tvBroucherDate = null;
    target.ivPrintTrigger = null;
    target.tvCustomerName = null;
    target.tvCustomerTownship = null;
    target.tvCustomerPhone = null;
    target.headerMargin = null;

    // The anonymous listener captures the fragment, so detaching it stops the view from keeping
    // the fragment reachable.
    viewPrintTrigger.setOnClickListener(null);
    viewPrintTrigger = null;
  }
}
