/*
 * Binds the SKU screen's RecyclerView into the fragment's rvSKU and clears it on unbind; the
 * lookup fails if the id is missing, and a second unbind throws.
 */
package com.telvonia.ui.fragment.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

public class SkuInputFragment_ViewBinding implements Unbinder {
  private SkuInputFragment target;

  public SkuInputFragment_ViewBinding(SkuInputFragment target, View source) {
    this.target = target;

    target.rvSKU = Utils.findRequiredViewAsType(source, R.id.rv_transaction, "field 'rvSKU'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SkuInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSKU = null;
  }
}
