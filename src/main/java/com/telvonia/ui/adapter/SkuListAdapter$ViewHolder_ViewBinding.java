/*
 * Binds a SkuListAdapter.ViewHolder to its row. It finds the delete button, drag handle, the three
 * edit fields and the underbar text by id and stores them in the holder's fields, and forwards
 * delete clicks to onClick. Only the delete button gets a listener here; the text watchers and
 * focus listeners come from the holder's constructor and the handle's touch listener from
 * bindItem. unbind clears all six fields and the delete listener and may run only once.
 */
package com.telvonia.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class SkuListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SkuListAdapter.ViewHolder target;

  private View deleteButtonView;

  public SkuListAdapter$ViewHolder_ViewBinding(final SkuListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    deleteButtonView = view;
    // Debounced, so a rapid double tap on delete calls onClick once rather than removing two rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    // These views only fill fields; no listener is attached to them here.
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btnHandle'", ImageButton.class);
    target.etvUnit = Utils.findRequiredViewAsType(source, R.id.etv_sku_unit, "field 'etvUnit'", EditText.class);
    target.etvVarient = Utils.findRequiredViewAsType(source, R.id.etv_varient, "field 'etvVarient'", EditText.class);
    target.etvSkuPrice = Utils.findRequiredViewAsType(source, R.id.etv_sku_price, "field 'etvSkuPrice'", EditText.class);
    target.tvMiddleUndrebar = Utils.findRequiredViewAsType(source, R.id.tv_underbar_middle, "field 'tvMiddleUndrebar'", TextView.class);
  }

  @Override
  public void unbind() {
    SkuListAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeat call is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDelete = null;
    target.btnHandle = null;
    target.etvUnit = null;
    target.etvVarient = null;
    target.etvSkuPrice = null;
    target.tvMiddleUndrebar = null;

    // The delete button is the only view given a listener in this class, so it is the only one
    // detached.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
