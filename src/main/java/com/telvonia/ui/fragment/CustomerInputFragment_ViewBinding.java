/*
 * Binds the customer input layout to CustomerInputFragment. The constructor finds each required
 * view by id, casts it and assigns it to the matching fragment field, and routes delete button
 * clicks to the fragment's onClick. unbind clears those fields and the click listener, and throws
 * IllegalStateException when called a second time.
 */
package com.telvonia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class CustomerInputFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set; nulled by unbind to mark the binding as released.
   */
  private CustomerInputFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewBtnDeleteCustomer;

  public CustomerInputFragment_ViewBinding(final CustomerInputFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.etvCustomerName = Utils.findRequiredViewAsType(source, R.id.etv_customer_name, "field 'etvCustomerName'", EditText.class);
    target.etvCustomerTownship = Utils.findRequiredViewAsType(source, R.id.etv_customer_township, "field 'etvCustomerTownship'", EditText.class);
    target.etvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.etv_customer_address, "field 'etvCustomerAddress'", EditText.class);
    target.etvCustomerFirstPhone = Utils.findRequiredViewAsType(source, R.id.etv_customer_first_phone, "field 'etvCustomerFirstPhone'", EditText.class);
    // Fetched once as a plain View because the button serves both a field and the click method.
    view = Utils.findRequiredView(source, R.id.btn_delete_customer, "field 'btnDeleteCustomer' and method 'onClick'");
    target.btnDeleteCustomer = Utils.castView(view, R.id.btn_delete_customer, "field 'btnDeleteCustomer'", Button.class);
    viewBtnDeleteCustomer = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on the
    // next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.layout_customer_phone_container, "field 'phoneContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerInputFragment target = this.target;
    // A second unbind is detected through the nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etvCustomerName = null;
    target.etvCustomerTownship = null;
    target.etvCustomerAddress = null;
    target.etvCustomerFirstPhone = null;
    target.btnDeleteCustomer = null;
    target.phoneContainer = null;

    // Removing the listener stops the button from holding on to the fragment after unbind.
    viewBtnDeleteCustomer.setOnClickListener(null);
    viewBtnDeleteCustomer = null;
  }
}
