/*
 * Looks up the product input form's views in the inflated layout, stores them in the fragment's
 * fields, and forwards their events to the fragment. Edits to the name field go to watchNameText
 * after each change. Clicks on six different views all go to the one onClick method, which must
 * tell them apart by the view passed in. The views that carry listeners are also kept in this
 * binding's own fields, so unbind can detach exactly those listeners later. The constructor must
 * run before the fragment reads any bound field, and unbind may run only once.
 */
package com.telvonia.ui.fragment.product;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class ProductInputFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value here is what marks the bindings as already cleared.
   */
  private ProductInputFragment target;

  /**
   * Kept together with nameWatcher so unbind can remove this exact watcher instance from this
   * exact view; a newly created watcher would not match.
   */
  private View etvNameView;
  private TextWatcher nameWatcher;
  private View layoutSetCateView;
  private View btnAddCategoryView;
  private View imgPreviewView;
  private View btnDeleteProductView;
  private View btnSkuCountView;
  private View btnSkuView;

  public ProductInputFragment_ViewBinding(final ProductInputFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout without
    // etv_name stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.etv_name, "field 'etvName' and method 'watchNameText'");
    target.etvName = Utils.castView(view, R.id.etv_name, "field 'etvName'", EditText.class);
    etvNameView = view;
    // Only afterTextChanged forwards anything, so the fragment gets the whole edited text once per
    // change, after the change has been applied.
    nameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.watchNameText(editable);
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.layout_set_cate, "field 'layoutSetCate' and method 'onClick'");
    target.layoutSetCate = Utils.castView(view, R.id.layout_set_cate, "field 'layoutSetCate'", RelativeLayout.class);
    layoutSetCateView = view;
    // The debouncing listener collapses rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_category, "field 'btnAddCategory' and method 'onClick'");
    target.btnAddCategory = Utils.castView(view, R.id.btn_add_category, "field 'btnAddCategory'", Button.class);
    btnAddCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views get no listener, so no View reference is saved for them and unbind only
    // clears their fragment fields.
    target.etvSkuPrice = Utils.findRequiredViewAsType(source, R.id.etv_sku_price, "field 'etvSkuPrice'", EditText.class);
    target.etvSkuUnit = Utils.findRequiredViewAsType(source, R.id.etv_sku_unit, "field 'etvSkuUnit'", EditText.class);
    target.btnAddPrice = Utils.findRequiredViewAsType(source, R.id.btn_add_price, "field 'btnAddPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_preview, "field 'imgPreview' and method 'onClick'");
    target.imgPreview = Utils.castView(view, R.id.img_preview, "field 'imgPreview'", ImageButton.class);
    imgPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLabelPricing = Utils.findRequiredViewAsType(source, R.id.label_2_pricing, "field 'tvLabelPricing'", TextView.class);
    target.layoutPricing_1 = Utils.findRequiredViewAsType(source, R.id.layout_pricing_1, "field 'layoutPricing_1'", LinearLayout.class);
    target.layoutPricing_2 = Utils.findRequiredViewAsType(source, R.id.layout_pricing_2, "field 'layoutPricing_2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_product, "field 'btnDeleteProduct' and method 'onClick'");
    target.btnDeleteProduct = Utils.castView(view, R.id.btn_delete_product, "field 'btnDeleteProduct'", Button.class);
    btnDeleteProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sku_count, "field 'btnSkuCount' and method 'onClick'");
    target.btnSkuCount = Utils.castView(view, R.id.btn_sku_count, "field 'btnSkuCount'", Button.class);
    btnSkuCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutAddSku = Utils.findRequiredViewAsType(source, R.id.add_sku_layout, "field 'layoutAddSku'", RelativeLayout.class);
    // btn_sku is bound only for its click; the fragment has no field for it, so it is reachable
    // only through btnSkuView.
    view = Utils.findRequiredView(source, R.id.btn_sku, "method 'onClick'");
    btnSkuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProductInputFragment target = this.target;
    // A second call throws here before anything is cleared, so teardown runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as cleared even if a later step throws.
    this.target = null;

    target.etvName = null;
    target.layoutSetCate = null;
    target.btnAddCategory = null;
    target.etvSkuPrice = null;
    target.etvSkuUnit = null;
    target.btnAddPrice = null;
    target.imgPreview = null;
    target.tvLabelPricing = null;
    target.layoutPricing_1 = null;
    target.layoutPricing_2 = null;
    target.btnDeleteProduct = null;
    target.btnSkuCount = null;
    target.layoutAddSku = null;

    ((TextView) etvNameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    etvNameView = null;
    // Clearing the click listeners drops the anonymous listeners, each of which holds the
    // fragment, so the views no longer keep it reachable.
    layoutSetCateView.setOnClickListener(null);
    layoutSetCateView = null;
    btnAddCategoryView.setOnClickListener(null);
    btnAddCategoryView = null;
    imgPreviewView.setOnClickListener(null);
    imgPreviewView = null;
    btnDeleteProductView.setOnClickListener(null);
    btnDeleteProductView = null;
    btnSkuCountView.setOnClickListener(null);
    btnSkuCountView = null;
    btnSkuView.setOnClickListener(null);
    btnSkuView = null;
  }
}
