/*
 * Wires ProductTranViewHolder to its row layout and forwards the drag handle's touches to the
 * holder's onTouch. The constructor looks up each view by id, keeps the handle view in dragView
 * and attaches a touch listener; unbind clears the holder's fields and detaches that listener. The
 * field descriptions let a failed lookup name the holder field it was meant for.
 */
package com.telvonia.ui.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

public class BrochureAdapter$ProductTranViewHolder_ViewBinding implements Unbinder {
  private BrochureAdapter.ProductTranViewHolder target;

  private View dragView;

  @SuppressLint("ClickableViewAccessibility")
  public BrochureAdapter$ProductTranViewHolder_ViewBinding(final BrochureAdapter.ProductTranViewHolder target,
      View source) {
    this.target = target;

    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_b_quantity, "field 'tvQuantity'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_b_product, "field 'tvProduct'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_b_price, "field 'tvPrice'", TextView.class);
    target.tvPerTotal = Utils.findRequiredViewAsType(source, R.id.tv_b_per_total, "field 'tvPerTotal'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_b_err_total_zero, "field 'tvError'", TextView.class);
    View view;
    // The handle is found once as a View, kept in view for the listener, then cast to ImageView
    // for the field.
    target.ivDrag = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_reorder_transaction, "field 'ivDrag' and method 'onTouch'"), R.id.iv_reorder_transaction, "field 'ivDrag'", ImageView.class);
    dragView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The holder's result is passed straight back; it returns false, so the touch is not
        // consumed here.
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    BrochureAdapter.ProductTranViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuantity = null;
    target.tvProduct = null;
    target.tvPrice = null;
    target.tvPerTotal = null;
    target.tvError = null;
    target.ivDrag = null;

    // Detaching the listener stops the handle from calling into a holder whose views have been
    // cleared.
    dragView.setOnTouchListener(null);
    dragView = null;
  }
}
