/*
 * Binds the product main screen's toolbar, pager, segmented group and two radio buttons into the
 * fragment. Checked changes on both radios go to the fragment's single onCheckedChanged, which
 * tells them apart by view id. The radio views are also kept in this binding so unbind can remove
 * their listeners, and calling unbind a second time throws.
 */
package com.telvonia.ui.fragment.product;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.LockableViewPager;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ProductMainFragment_ViewBinding implements Unbinder {
  private ProductMainFragment target;

  private View radio1View;
  private View radio2View;

  public ProductMainFragment_ViewBinding(final ProductMainFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails here, with the quoted field name, if the id is missing or the
    // view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_product_main, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.transaction_view_pager_product, "field 'mViewPager'", LockableViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.segmented_tab, "field 'tabs'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.radio_1, "field 'radio1' and method 'onCheckedChanged'");
    target.radio1 = Utils.castView(view, R.id.radio_1, "field 'radio1'", RadioButton.class);
    radio1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_2, "field 'radio2' and method 'onCheckedChanged'");
    target.radio2 = Utils.castView(view, R.id.radio_2, "field 'radio2'", RadioButton.class);
    radio2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    ProductMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.tabs = null;
    target.radio1 = null;
    target.radio2 = null;

    ((CompoundButton) radio1View).setOnCheckedChangeListener(null);
    radio1View = null;
    ((CompoundButton) radio2View).setOnCheckedChangeListener(null);
    radio2View = null;
  }
}
