/*
 * Connects the views of ProductByListFragment's layout to its fields, routes clicks from four
 * views to its onClick, and undoes all of it in unbind. Each lookup throws if the id is missing or
 * the view has the wrong type, so the layout must contain every one of them.
 */
package com.telvonia.ui.fragment.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.SwitchLayout;

import mm.technomation.mmtext.MMTextView;

public class ProductByListFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can clear the fields; it is null after unbind, which makes a second unbind
   * throw.
   */
  private ProductByListFragment target;

  /**
   * Clicked views are kept apart from the fields so their listeners can be removed in unbind;
   * imgSearchView has no matching field.
   */
  private View btnCreateView;
  private View btnSelectorDeleteView;
  private View btnSelectorCategorizedView;
  private View imgSearchView;

  public ProductByListFragment_ViewBinding(final ProductByListFragment target, View source) {
    this.target = target;

    View view;
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.productMainLayout = Utils.findRequiredViewAsType(source, R.id.product_main_layout, "field 'productMainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onClick'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    btnCreateView = view;
    // The debouncing listener ignores further clicks until the main thread posts a reset, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selector_delete, "field 'btnSelectorDelete' and method 'onClick'");
    target.btnSelectorDelete = Utils.castView(view, R.id.btn_selector_delete, "field 'btnSelectorDelete'", ImageButton.class);
    btnSelectorDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selector_categorized, "field 'btnSelectorCategorized' and method 'onClick'");
    target.btnSelectorCategorized = Utils.castView(view, R.id.btn_selector_categorized, "field 'btnSelectorCategorized'", ImageButton.class);
    btnSelectorCategorizedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", RelativeLayout.class);
    target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'tvFooter'", MMTextView.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.cardview_switch, "field 'switchLayout'", SwitchLayout.class);
    // The search image is bound for clicks only, and no field holds it.
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProductByListFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProduct = null;
    target.productMainLayout = null;
    target.btnCreate = null;
    target.btnSelectorDelete = null;
    target.btnSelectorCategorized = null;
    target.layoutFooter = null;
    target.tvFooter = null;
    target.switchLayout = null;

    // Listeners are removed so the views no longer hold a reference to the fragment through them.
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    btnSelectorDeleteView.setOnClickListener(null);
    btnSelectorDeleteView = null;
    btnSelectorCategorizedView.setOnClickListener(null);
    btnSelectorCategorizedView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
  }
}
