/*
 * Connects a CategoryViewHolder to its inflated row. It looks up each required child by id, stores
 * it in the holder's package-private fields, and routes touch, checked-change and click events to
 * the holder's handlers. The lookups throw if an id is missing or has the wrong view type, so the
 * layout must contain every id. unbind undoes this once, clearing the fields and listeners so the
 * holder stops referring to views. A second call throws.
 */
package com.telvonia.ui.adapter.viewholder;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class CategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and doubles as the marker that bindings were cleared.
   */
  private CategoryViewHolder target;

  /**
   * This and the view fields below are kept only so unbind can remove the listener set on each
   * one.
   */
  private View reorderView;

  private View checkBoxView;

  private View cardView;

  private View deleteView;

  private View updateView;

  @SuppressLint("ClickableViewAccessibility")
  public CategoryViewHolder_ViewBinding(final CategoryViewHolder target, View source) {
    this.target = target;

    View view;
    target.cateName = Utils.findRequiredViewAsType(source, R.id.cate_name, "field 'cateName'", TextView.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", RelativeLayout.class);
    // One lookup serves as both the field and the touch source, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.iv_reorder_category, "field 'ivReorder' and method 'onTouch'");
    target.ivReorder = Utils.castView(view, R.id.iv_reorder_category, "field 'ivReorder'", ImageView.class);
    reorderView = view;
    // Passes back the holder's result, so false leaves the touch to other handlers.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onTouch(touched, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_category, "field 'mCheckBox' and method 'onChecked'");
    target.mCheckBox = Utils.castView(view, R.id.cb_category, "field 'mCheckBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // castParam checks that the button really is a CheckBox before onChecked receives it.
        target.onChecked(Utils.<CheckBox>castParam(button, "onCheckedChanged", 0, "onChecked", 0, CheckBox.class));
      }
    });
    target.layoutUpdateDelete = Utils.findRequiredViewAsType(source, R.id.layout_update_delete, "field 'layoutUpdateDelete'", RelativeLayout.class);
    // The card and the two action views have no holder field. Only click listeners are attached to
    // them.
    view = Utils.findRequiredView(source, R.id.cardview, "method 'onClick'");
    cardView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three click views share onClick, which branches on the clicked view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_name_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_name_update, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CategoryViewHolder target = this.target;
    // A second unbind fails here instead of using references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cateName = null;
    target.layoutFooter = null;
    target.ivReorder = null;
    target.mCheckBox = null;
    target.layoutUpdateDelete = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // holder.
    reorderView.setOnTouchListener(null);
    reorderView = null;
    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    cardView.setOnClickListener(null);
    cardView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
