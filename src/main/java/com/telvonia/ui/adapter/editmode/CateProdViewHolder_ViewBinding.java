/*
 * Connects CateProdViewHolder to its layout. The constructor finds each required view by id, casts
 * it into the holder's field, and attaches listeners that forward checked changes, touches and
 * clicks to the holder's onChecked, onTouch and onClick. The views that carry listeners are also
 * kept here so unbind can detach them. unbind clears the holder's fields and listeners and may run
 * only once.
 */
package com.telvonia.ui.adapter.editmode;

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

public class CateProdViewHolder_ViewBinding implements Unbinder {
  private CateProdViewHolder target;

  /**
   * Kept only so that unbind can remove the listeners set on these views.
   */
  private View checkboxView;
  private View reorderView;
  private View mainLayoutView;

  /**
   * The lint warning is suppressed because a touch listener is set on the reorder image without
   * any performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  public CateProdViewHolder_ViewBinding(CateProdViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so every id bound here must exist in the row
    // layout.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckBox' and method 'onChecked'");
    target.mCheckBox = Utils.castView(view, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    checkboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // castParam turns the CompoundButton into the CheckBox that onChecked expects.
        target.onChecked(Utils.castParam(button, "onCheckedChanged", 0, "onChecked", 0, CheckBox.class));
      }
    });
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductNamePreview = Utils.findRequiredViewAsType(source, R.id.tv_product_name_preview, "field 'tvProductNamePreview'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_reorder_product, "field 'ivReorder' and method 'onTouch'");
    target.ivReorder = Utils.castView(view, R.id.iv_reorder_product, "field 'ivReorder'", ImageView.class);
    reorderView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // The holder's return value passes straight through, so a false result leaves the touch
        // for other handlers.
        return target.onTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_main_product_list_item, "field 'layoutMain' and method 'onClick'");
    target.layoutMain = Utils.castView(view, R.id.layout_main_product_list_item, "field 'layoutMain'", RelativeLayout.class);
    mainLayoutView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.tlv_new_product, "field 'mLabelView'", TriangleLabelView.class);
  }

  @Override
  public void unbind() {
    CateProdViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.tvProductName = null;
    target.tvProductNamePreview = null;
    target.tvProductPrice = null;
    target.ivReorder = null;
    target.layoutMain = null;
    target.mLabelView = null;

    ((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
    checkboxView = null;
    reorderView.setOnTouchListener(null);
    reorderView = null;
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
  }
}
