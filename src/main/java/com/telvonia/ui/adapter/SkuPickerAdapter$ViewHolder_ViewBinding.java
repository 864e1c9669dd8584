/*
 * Looks up the required row views inside a source view, casts them and stores them into a
 * SkuPickerAdapter.ViewHolder, then forwards checkbox changes and grid clicks to that holder's
 * handlers. The checkbox and grid views are kept in fields so that unbind can detach their
 * listeners later. unbind clears the holder's fields and can run only once; a second call throws
 * IllegalStateException.
 */
package com.telvonia.ui.adapter;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class SkuPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SkuPickerAdapter.ViewHolder target;

  private View checkboxView;

  private View skuGridView;

  public SkuPickerAdapter$ViewHolder_ViewBinding(final SkuPickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and this description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'radioButton' and method 'onCheckedChanged'");
    target.radioButton = Utils.castView(view, R.id.checkbox, "field 'radioButton'", CheckBox.class);
    checkboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    target.tvSkuPrice = Utils.findRequiredViewAsType(source, R.id.tv_sku_price, "field 'tvSkuPrice'", TextView.class);
    target.tvSkuUnit = Utils.findRequiredViewAsType(source, R.id.tv_sku_unit, "field 'tvSkuUnit'", TextView.class);
    target.tvSkuVariant = Utils.findRequiredViewAsType(source, R.id.tv_sku_variant, "field 'tvSkuVariant'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sku_grid, "field 'mainLayout' and method 'onClick'");
    target.mainLayout = Utils.castView(view, R.id.sku_grid, "field 'mainLayout'", GridLayout.class);
    skuGridView = view;
    // The debouncing listener swallows further clicks that arrive in quick succession, so rapid
    // taps on the grid reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SkuPickerAdapter.ViewHolder target = this.target;
    // Nulling target before clearing anything makes a repeated unbind fail here instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.tvSkuPrice = null;
    target.tvSkuUnit = null;
    target.tvSkuVariant = null;
    target.mainLayout = null;

    ((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
    checkboxView = null;
    skuGridView.setOnClickListener(null);
    skuGridView = null;
  }
}
