/*
 * Connects a CustomerViewHolder to its row. It assigns the required child views to the holder's
 * fields and routes checked-change, touch and click events to onChecked, onTouch and onClick. Each
 * lookup throws if the layout lacks the id or the view type differs. unbind clears fields and
 * listeners once and throws if called again.
 */
package com.telvonia.ui.adapter.viewholder;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class CustomerViewHolder_ViewBinding implements Unbinder {
  /**
   * Set until unbind, and used as the marker that the bindings were cleared.
   */
  private CustomerViewHolder target;

  /**
   * This and the next two fields keep the listener sources so unbind can detach them.
   */
  private View checkBoxView;

  private View reorderView;

  /**
   * The row container found by id, which is separate from RecyclerView.ViewHolder's own itemView.
   */
  private View itemView;

  @SuppressLint("ClickableViewAccessibility")
  public CustomerViewHolder_ViewBinding(final CustomerViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerTownship = Utils.findRequiredViewAsType(source, R.id.tv_customer_township, "field 'tvCustomerTownship'", TextView.class);
    // A single lookup fills the field and becomes the checked-change source.
    view = Utils.findRequiredView(source, R.id.cb_customer, "field 'mCheckBox' and method 'onChecked'");
    target.mCheckBox = Utils.castView(view, R.id.cb_customer, "field 'mCheckBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // castParam checks the button's type before handing it to onChecked.
        target.onChecked(Utils.<CheckBox>castParam(button, "onCheckedChanged", 0, "onChecked", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reorder_customer, "field 'ivReorder' and method 'onTouch'");
    target.ivReorder = Utils.castView(view, R.id.iv_reorder_customer, "field 'ivReorder'", ImageView.class);
    reorderView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        // The holder's false return is passed back, so other handlers still see the touch.
        return target.onTouch(touched, event);
      }
    });
    // The row container gets only a click listener and no holder field.
    view = Utils.findRequiredView(source, R.id.layout_customer_list_item, "method 'onClick'");
    itemView = view;
    // The debouncing listener drops quick repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerViewHolder target = this.target;
    // Calling unbind twice fails here rather than touching cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerName = null;
    target.tvCustomerTownship = null;
    target.mCheckBox = null;
    target.ivReorder = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    // Detaching the listeners stops the views from calling the holder after unbind.
    reorderView.setOnTouchListener(null);
    reorderView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
