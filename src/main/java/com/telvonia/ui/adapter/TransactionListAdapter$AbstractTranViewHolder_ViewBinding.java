/*
 * Connects each transaction row's views to its holder and detaches them again. The constructor
 * looks up every required view by resource id in the inflated row and assigns the typed ones to
 * the holder's fields. It sends clicks on nine views to the holder's onClick and touches on the
 * handle to onTouch. It keeps its own reference to each view that got a listener so unbind can
 * clear it. unbind is valid once per binding, after the constructor has run.
 */
package com.telvonia.ui.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMButtonView;

public class TransactionListAdapter$AbstractTranViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private TransactionListAdapter.AbstractTranViewHolder target;

  /**
   * Each view that received a listener is kept here only so unbind can clear it; delete, image
   * picker and handle have no typed field on the holder, so these are their only references.
   */
  private View viewBtnOperantPlus;

  private View viewBtnOperantMinus;

  private View viewBtnDelete;

  private View viewBtnPicker;

  private View viewTvTransQuantity;

  private View viewTvTransPrice;

  private View viewTvSingleTotal;

  private View viewLayoutSelect;

  private View viewBtnImgNonSelected;

  private View viewBtnHandle;

  @SuppressLint("ClickableViewAccessibility")
  public TransactionListAdapter$AbstractTranViewHolder_ViewBinding(
      TransactionListAdapter.AbstractTranViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that failure message.
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvSkuName = Utils.findRequiredViewAsType(source, R.id.tv_sku_name, "field 'tvSkuName'", TextView.class);
    // A view with both a field and a handler is found once, cast for the field, kept for unbind,
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.layout_selected_item, "field 'layoutSelect' and method 'onClick'");
    target.layoutSelect = Utils.castView(view, R.id.layout_selected_item, "field 'layoutSelect'", RelativeLayout.class);
    viewLayoutSelect = view;
    // Every click, whichever view it hits, goes through debouncing and then into target.onClick,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_operant_plus, "field 'btnOperantPlus' and method 'onClick'");
    target.btnOperantPlus = Utils.castView(view, R.id.btn_operant_plus, "field 'btnOperantPlus'", ImageButton.class);
    viewBtnOperantPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_operant_minus, "field 'btnOperantMinus' and method 'onClick'");
    target.btnOperantMinus = Utils.castView(view, R.id.btn_operant_minus, "field 'btnOperantMinus'", ImageButton.class);
    viewBtnOperantMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_non_selected, "field 'btnPicker' and method 'onClick'");
    target.btnPicker = Utils.castView(view, R.id.btn_non_selected, "field 'btnPicker'", MMButtonView.class);
    viewBtnPicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutBrowse = Utils.findRequiredViewAsType(source, R.id.layout_browse, "field 'layoutBrowse'", RelativeLayout.class);
    target.innerLayout = Utils.findRequiredViewAsType(source, R.id.layout_inner, "field 'innerLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_trans_quantity, "field 'tvTransQuantity' and method 'onClick'");
    target.tvTransQuantity = Utils.castView(view, R.id.tv_trans_quantity, "field 'tvTransQuantity'", TextView.class);
    viewTvTransQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trans_price, "field 'tvTransPrice' and method 'onClick'");
    target.tvTransPrice = Utils.castView(view, R.id.tv_trans_price, "field 'tvTransPrice'", TextView.class);
    viewTvTransPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trans_total, "field 'tvSingleTotal' and method 'onClick'");
    target.tvSingleTotal = Utils.castView(view, R.id.tv_trans_total, "field 'tvSingleTotal'", TextView.class);
    viewTvSingleTotal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Delete and the image picker only need a handler, so nothing on the holder is assigned.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_img_non_selected, "method 'onClick'");
    viewBtnImgNonSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The handle takes a touch listener, not a click listener, and target.onTouch's return value
    // decides whether the event is consumed.
    view = Utils.findRequiredView(source, R.id.btn_handle, "method 'onTouch'");
    viewBtnHandle = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    TransactionListAdapter.AbstractTranViewHolder target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a repeat call reaches the check above even if a later
    // step throws.
    this.target = null;

    // Dropping the holder's references leaves it holding no row views after unbind.
    target.tvProductName = null;
    target.tvSkuName = null;
    target.layoutSelect = null;
    target.btnOperantPlus = null;
    target.btnOperantMinus = null;
    target.btnPicker = null;
    target.layoutBrowse = null;
    target.innerLayout = null;
    target.tvTransQuantity = null;
    target.tvTransPrice = null;
    target.tvSingleTotal = null;

    // Detaching each listener stops the views calling back into the holder; these fields are
    // non-null only after the constructor, which unbind therefore relies on.
    viewLayoutSelect.setOnClickListener(null);
    viewLayoutSelect = null;
    viewBtnOperantPlus.setOnClickListener(null);
    viewBtnOperantPlus = null;
    viewBtnOperantMinus.setOnClickListener(null);
    viewBtnOperantMinus = null;
    viewBtnPicker.setOnClickListener(null);
    viewBtnPicker = null;
    viewTvTransQuantity.setOnClickListener(null);
    viewTvTransQuantity = null;
    viewTvTransPrice.setOnClickListener(null);
    viewTvTransPrice = null;
    viewTvSingleTotal.setOnClickListener(null);
    viewTvSingleTotal = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnImgNonSelected.setOnClickListener(null);
    viewBtnImgNonSelected = null;
    viewBtnHandle.setOnTouchListener(null);
    viewBtnHandle = null;
  }
}
