/*
 * Connects PaymentInputFragment to its layout and undoes that connection on unbind. The
 * constructor fills the fragment's five view fields and gives the customer button and the
 * cash-change layout click listeners that call the fragment's onClick(View). Those two views are
 * also kept in their own fields so that unbind can remove their listeners.
 */
package com.telvonia.ui.fragment.sale;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.BadgeView;

public class PaymentInputFragment_ViewBinding implements Unbinder {
  private PaymentInputFragment target;

  private View viewBtnRecordCustomer;

  private View viewLayoutCashChange;

  public PaymentInputFragment_ViewBinding(final PaymentInputFragment target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvInputCash = Utils.findRequiredViewAsType(source, R.id.tv_input_cash, "field 'tvInputCash'", TextView.class);
    target.tvCashChange = Utils.findRequiredViewAsType(source, R.id.tv_cash_change, "field 'tvCashChange'", TextView.class);
    // This one view is used both as the button field and as a click source, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_record_customer, "field 'btnRecordCustomer' and method 'onClick'");
    target.btnRecordCustomer = Utils.castView(view, R.id.btn_record_customer, "field 'btnRecordCustomer'", Button.class);
    viewBtnRecordCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The badge is only bound and gets no listener.
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badge_pro, "field 'badgeView'", BadgeView.class);
    view = Utils.findRequiredView(source, R.id.layout_cash_change, "method 'onClick'");
    viewLayoutCashChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a second unbind throws instead of calling methods on views that were
    // already released.
    this.target = null;

    target.tvBalance = null;
    target.tvInputCash = null;
    target.tvCashChange = null;
    target.btnRecordCustomer = null;
    target.badgeView = null;

    // Only the two views that received listeners need them removed.
    viewBtnRecordCustomer.setOnClickListener(null);
    viewBtnRecordCustomer = null;
    viewLayoutCashChange.setOnClickListener(null);
    viewLayoutCashChange = null;
  }
}
