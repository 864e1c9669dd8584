/*
 * Connects a CategoryInputFragment to its inflated layout by filling the list, name field and
 * create button fields. It sends debounced clicks on the create button and the search icon to the
 * same onClick(View), which tells them apart by id. unbind clears the fields and both listeners,
 * and throws if called twice.
 */
package com.telvonia.ui.fragment.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class CategoryInputFragment_ViewBinding implements Unbinder {
  private CategoryInputFragment target;

  private View viewBtnCategoryCreate;

  private View viewImgSearch;

  public CategoryInputFragment_ViewBinding(final CategoryInputFragment target, View source) {
    this.target = target;

    View view;
    target.rvSKU = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'rvSKU'", RecyclerView.class);
    target.etvAddCategory = Utils.findRequiredViewAsType(source, R.id.etv_create_category, "field 'etvAddCategory'", EditText.class);
    // The create button is looked up once and used both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_category_create, "field 'btnAddCategory' and method 'onClick'");
    target.btnAddCategory = Utils.castView(view, R.id.btn_category_create, "field 'btnAddCategory'", Button.class);
      // Each clickable view is remembered so unbind can remove its listener.
      viewBtnCategoryCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
      viewImgSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CategoryInputFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSKU = null;
    target.etvAddCategory = null;
    target.btnAddCategory = null;

    viewBtnCategoryCreate.setOnClickListener(null);
    viewBtnCategoryCreate = null;
    viewImgSearch.setOnClickListener(null);
    viewImgSearch = null;
  }
}
