/*
 * Connects a ProductViewHolder to its row. It assigns the required child views, including the
 * triangle label, to the holder's fields and routes checked-change, touch and click events to its
 * handlers. Each lookup throws if the layout lacks the id or the view type differs. unbind
 * reverses this once and throws on a repeat call.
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

import jp.shts.android.library.TriangleLabelView;

public class ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks cleared bindings.
   */
  private ProductViewHolder target;

  /**
   * This and the next two fields keep the listener sources so unbind can detach them.
   */
  private View checkBoxView;

  private View reorderView;

  private View layoutMainView;

  @SuppressLint("ClickableViewAccessibility")
  public ProductViewHolder_ViewBinding(final ProductViewHolder target, View source) {
    this.target = target;

    View view;
    // The checkbox is both a field and the checked-change source, found with one lookup.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckBox' and method 'onChecked'");
    target.mCheckBox = Utils.castView(view, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // castParam checks the button is a CheckBox before it reaches onChecked.
        target.onChecked(Utils.<CheckBox>castParam(button, "onCheckedChanged", 0, "onChecked", 0, CheckBox.class));
      }
    });
    // These text views only need fields, so no listeners are attached.
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductNamePreview = Utils.findRequiredViewAsType(source, R.id.tv_product_name_preview, "field 'tvProductNamePreview'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_reorder_product, "field 'ivReorder' and method 'onTouch'");
    target.ivReorder = Utils.castView(view, R.id.iv_reorder_product, "field 'ivReorder'", ImageView.class);
    reorderView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onTouch(touched, event);
      }
    });
    // The main layout is both the layoutMain field and the row's click source.
    view = Utils.findRequiredView(source, R.id.layout_main_product_list_item, "field 'layoutMain' and method 'onClick'");
    target.layoutMain = Utils.castView(view, R.id.layout_main_product_list_item, "field 'layoutMain'", RelativeLayout.class);
    layoutMainView = view;
    // Debouncing drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The label needs only a field. bind and updateLabelVisibility drive its visibility.
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.tlv_new_product, "field 'mLabelView'", TriangleLabelView.class);
  }

  @Override
  public void unbind() {
    ProductViewHolder target = this.target;
    // A second unbind throws here instead of using cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.tvProductName = null;
    target.tvProductNamePreview = null;
    target.tvProductPrice = null;
    target.ivReorder = null;
    target.layoutMain = null;
    target.mLabelView = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    reorderView.setOnTouchListener(null);
    reorderView = null;
    layoutMainView.setOnClickListener(null);
    layoutMainView = null;
  }
}
