/*
 * Wires the fragment's annotated view fields and its onClick handler to views found in the
 * inflated layout, then undoes that wiring in unbind. The constructor looks up every required view
 * by id, storing the four clickable ones so their listeners can be removed later, and each
 * listener forwards clicks to the fragment's onClick. Calling unbind more than once throws.
 */
package com.telvonia.ui.fragment.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.SearchLayout;
import com.telvonia.utils.custom.SortLayout;
import com.telvonia.utils.custom.SwitchLayout;

import mm.technomation.mmtext.MMTextView;

public class ProductByCategoryFragment_ViewBinding implements Unbinder {
  private ProductByCategoryFragment target;

  private View viewPrintTrigger;

  private View viewNavIndicator;

  private View viewSearch;

  private View viewCategoryDelete;

  /**
   * Each lookup fails with the quoted field or method description if the id is missing from the
   * layout. The print trigger is found once and used both as a field and as a click target.
   */
  public ProductByCategoryFragment_ViewBinding(final ProductByCategoryFragment target, View source) {
    this.target = target;

    View view;
    target.rvPicker = Utils.findRequiredViewAsType(source, R.id.rv_picker, "field 'rvPicker'", RecyclerView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchLayout'", SearchLayout.class);
    target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.layout_navigation, "field 'layoutNavigation'", RelativeLayout.class);
    target.tvNav = Utils.findRequiredViewAsType(source, R.id.tv_nav, "field 'tvNav'", TextView.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.cardview_switch_product_by_category, "field 'switchLayout'", SwitchLayout.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_category_footer, "field 'layoutFooter'", RelativeLayout.class);
    target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tv_category_footer, "field 'tvFooter'", MMTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_print_trigger, "field 'ivPrintTrigger' and method 'onClick'");
    target.ivPrintTrigger = Utils.castView(view, R.id.iv_print_trigger, "field 'ivPrintTrigger'", ImageView.class);
    viewPrintTrigger = view;
    // The debouncing listener ignores clicks that arrive while a previous click is still being
    // handled before passing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.iv_sort_ui, "field 'sortLayout'", SortLayout.class);
    view = Utils.findRequiredView(source, R.id.img_nav_indicator, "method 'onClick'");
    viewNavIndicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selector_category_delete, "method 'onClick'");
    viewCategoryDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clearing the target first makes a second call throw; removing each listener also stops the
   * views from holding a reference to the fragment.
   */
  @Override
  public void unbind() {
    ProductByCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPicker = null;
    target.searchLayout = null;
    target.layoutNavigation = null;
    target.tvNav = null;
    target.switchLayout = null;
    target.layoutFooter = null;
    target.tvFooter = null;
    target.ivPrintTrigger = null;
    target.sortLayout = null;

    viewPrintTrigger.setOnClickListener(null);
    viewPrintTrigger = null;
    viewNavIndicator.setOnClickListener(null);
    viewNavIndicator = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewCategoryDelete.setOnClickListener(null);
    viewCategoryDelete = null;
  }
}
