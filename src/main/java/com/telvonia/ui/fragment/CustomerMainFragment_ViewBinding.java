/*
 * Binds the customer list layout to CustomerMainFragment. The constructor looks up each required
 * view by id and assigns it to the fragment's fields. It also sends clicks on the create button
 * and the batch delete button to the fragment's onClick through debouncing listeners. unbind nulls
 * those fields, removes both click listeners, and throws IllegalStateException if called a second
 * time.
 */
package com.telvonia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.SearchLayout;
import com.telvonia.utils.custom.SortLayout;
import com.telvonia.utils.custom.SwitchLayout;

import mm.technomation.mmtext.MMTextView;

public class CustomerMainFragment_ViewBinding implements Unbinder {
  private CustomerMainFragment target;

  /**
   * Kept so unbind can remove the create button's listener.
   */
  private View viewBtnCustomerCreate;

  /**
   * The batch delete button has no field on the fragment; this reference is the only one kept, for
   * unbind.
   */
  private View viewBtnSelectorCustomerDelete;

  public CustomerMainFragment_ViewBinding(final CustomerMainFragment target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View so it can serve both the btnCreate field and the click method.
    view = Utils.findRequiredView(source, R.id.btn_customer_create, "field 'btnCreate' and method 'onClick'");
    target.btnCreate = Utils.castView(view, R.id.btn_customer_create, "field 'btnCreate'", Button.class);
    viewBtnCustomerCreate = view;
    // Debouncing ignores repeat clicks that arrive before the listener re-enables itself, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvCustomersList = Utils.findRequiredViewAsType(source, R.id.rv_customers_list, "field 'rvCustomersList'", RecyclerView.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", RelativeLayout.class);
    target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'tvFooter'", MMTextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchLayout'", SearchLayout.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.cardview_switch, "field 'switchLayout'", SwitchLayout.class);
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.iv_sort_ui, "field 'sortLayout'", SortLayout.class);
    // Only a click target; the description string names the method in the error thrown if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.btn_selector_customer_delete, "method 'onClick'");
    viewBtnSelectorCustomerDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerMainFragment target = this.target;
    // A second unbind is detected through the nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCreate = null;
    target.rvCustomersList = null;
    target.layoutFooter = null;
    target.tvFooter = null;
    target.searchLayout = null;
    target.switchLayout = null;
    target.sortLayout = null;

    // Detaching both listeners stops the buttons from keeping the fragment reachable after unbind.
    viewBtnCustomerCreate.setOnClickListener(null);
    viewBtnCustomerCreate = null;
    viewBtnSelectorCustomerDelete.setOnClickListener(null);
    viewBtnSelectorCustomerDelete = null;
  }
}
