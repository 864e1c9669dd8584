/*
 * Connects a ProductPickerFragment to its layout by looking up each annotated view by id and
 * storing it in the matching field. A text watcher on the quantity field forwards afterTextChanged
 * to watchQuantityText. Debounced click listeners on the nav indicator and the minus and plus
 * buttons all forward to onClick with the clicked view. unbind reverses all of this once, nulling
 * the fragment's fields and then removing every listener from views the binding kept for that
 * purpose.
 */
package com.telvonia.ui.fragment.sale;

import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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

public class ProductPickerFragment_ViewBinding implements Unbinder {
  private ProductPickerFragment target;

  private View minusQuantityView;

  /**
   * The watcher instance is kept so that unbind can remove the same object it added.
   */
  private TextWatcher quantityTextWatcher;

  /**
   * quantityView, navIndicatorView and the minus and plus views are kept only so that their
   * listeners can be cleared in unbind.
   */
  private View quantityView;

  private View navIndicatorView;

  private View plusQuantityView;

  public ProductPickerFragment_ViewBinding(final ProductPickerFragment target, View source) {
    this.target = target;

    View view;
    target.rvPicker = Utils.findRequiredViewAsType(source, R.id.rv_picker, "field 'rvPicker'", RecyclerView.class);
    target.searchFieldLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchFieldLayout'", SearchLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_input_quantity, "field 'tvQuantity' and method 'watchQuantityText'");
    target.tvQuantity = Utils.castView(view, R.id.tv_input_quantity, "field 'tvQuantity'", TextView.class);
    quantityView = view;
    // Only afterTextChanged does any work; the other two callbacks are empty.
    quantityTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.watchQuantityText(editable);
      }
    };
    ((TextView) view).addTextChangedListener(quantityTextWatcher);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.layout_adapter_header, "field 'headerLayout'", GridLayout.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_nav_indicator, "field 'imgNavIndicator' and method 'onClick'");
    target.imgNavIndicator = Utils.castView(view, R.id.img_nav_indicator, "field 'imgNavIndicator'", ImageView.class);
    navIndicatorView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvNav = Utils.findRequiredViewAsType(source, R.id.tv_nav, "field 'tvNav'", TextView.class);
    target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.layout_navigation, "field 'layoutNavigation'", RelativeLayout.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_product_picker, "field 'switchLayout'", SwitchLayout.class);
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.iv_sort_ui, "field 'sortLayout'", SortLayout.class);
    // The minus and plus buttons have no field in the fragment; they are found only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.btn_minus_quantity, "method 'onClick'");
    minusQuantityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_plus_quantity, "method 'onClick'");
    plusQuantityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ProductPickerFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPicker = null;
    target.searchFieldLayout = null;
    target.tvQuantity = null;
    target.headerLayout = null;
    target.layoutFooter = null;
    target.imgNavIndicator = null;
    target.tvNav = null;
    target.layoutNavigation = null;
    target.switchLayout = null;
    target.sortLayout = null;

    ((TextView) quantityView).removeTextChangedListener(quantityTextWatcher);
    quantityTextWatcher = null;
    quantityView = null;
    // The listeners are cleared using the views held by the binding, because the fragment's fields
    // are already null by this point.
    navIndicatorView.setOnClickListener(null);
    navIndicatorView = null;
    minusQuantityView.setOnClickListener(null);
    minusQuantityView = null;
    plusQuantityView.setOnClickListener(null);
    plusQuantityView = null;
  }
}
