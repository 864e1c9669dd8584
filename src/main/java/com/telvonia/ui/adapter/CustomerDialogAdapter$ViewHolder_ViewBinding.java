/*
 * Binds a CustomerDialogAdapter.ViewHolder to its row. It looks up the name and township texts,
 * the check box and the reorder image, and stores them in the holder's fields. Check changes are
 * forwarded to onChecked and taps on the whole list item to onClick. unbind clears the four fields
 * and both listeners, and may run only once.
 */
package com.telvonia.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class CustomerDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerDialogAdapter.ViewHolder target;

  private View checkBoxView;

  /**
   * The list item is held only to remove its click listener later; the holder has no field for it.
   */
  private View listItemView;

  public CustomerDialogAdapter$ViewHolder_ViewBinding(final CustomerDialogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerTownship = Utils.findRequiredViewAsType(source, R.id.tv_customer_township, "field 'tvCustomerTownship'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_customer, "field 'mCheckBox' and method 'onChecked'");
    target.mCheckBox = Utils.castView(view, R.id.cb_customer, "field 'mCheckBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The CompoundButton must be a CheckBox before onChecked gets it; isChecked is dropped,
        // and onChecked reads it back from the box.
        target.onChecked(Utils.castParam(button, "onCheckedChanged", 0, "onChecked", 0, CheckBox.class));
      }
    });
    target.ivReorder = Utils.findRequiredViewAsType(source, R.id.iv_reorder_customer, "field 'ivReorder'", ImageView.class);
    // The item layout is looked up only to attach the click listener, so no holder field is set
    // from it.
    view = Utils.findRequiredView(source, R.id.layout_customer_list_item, "method 'onClick'");
    listItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through uncast because onClick takes a plain View.
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerDialogAdapter.ViewHolder target = this.target;
    // A null target marks a binding that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerName = null;
    target.tvCustomerTownship = null;
    target.mCheckBox = null;
    target.ivReorder = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    // Detaching the listeners stops the retained views from calling into the released holder.
    listItemView.setOnClickListener(null);
    listItemView = null;
  }
}
