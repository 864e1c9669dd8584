/*
 * Wires a CategoryInputAdapter.ViewHolder to its item view. It looks up the name text, check box
 * and row layout by id and stores them in the holder's fields. Check changes are forwarded to
 * checkChanged and row clicks to onClick. unbind reverses all of this once, clearing the fields
 * and both listeners; a second call throws.
 */
package com.telvonia.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class CategoryInputAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryInputAdapter.ViewHolder target;

  /**
   * The bound views are kept only so their listeners can be detached in unbind.
   */
  private View checkBoxView;

  private View layoutCategoryView;

  public CategoryInputAdapter$ViewHolder_ViewBinding(final CategoryInputAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field when the id is missing or the view
    // has another type.
    target.cateName = Utils.findRequiredViewAsType(source, R.id.cate_name, "field 'cateName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'checkChanged'");
    target.checkBox = Utils.castView(view, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Every checked-state change, including setChecked from the adapter's bind, reaches
        // checkChanged, cast to CheckBox; the isChecked argument is dropped.
        target.checkChanged(Utils.castParam(button, "onCheckedChanged", 0, "checkChanged", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_category_adapter, "field 'layoutCategory' and method 'onClick'");
    target.layoutCategory = Utils.castView(view, R.id.layout_category_adapter, "field 'layoutCategory'", RelativeLayout.class);
    layoutCategoryView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on the row calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryInputAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cateName = null;
    target.checkBox = null;
    target.layoutCategory = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    // Listeners are cleared along with the fields, so the views stop calling into the released
    // holder.
    checkBoxView = null;
    layoutCategoryView.setOnClickListener(null);
    layoutCategoryView = null;
  }
}
