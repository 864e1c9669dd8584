/*
 * Connects an InputDialogFragment to its inflated layout by setting the save button and toolbar
 * fields and sending debounced clicks on the add button to onClick(). unbind clears both fields
 * and the listener once; a second call throws.
 */
package com.telvonia.ui.fragment.product;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class InputDialogFragment_ViewBinding implements Unbinder {
  private InputDialogFragment target;

  private View viewBtnAdd;

  public InputDialogFragment_ViewBinding(final InputDialogFragment target, View source) {
    this.target = target;

    View view;
    // The add button serves both as the btnSave field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_add, "field 'btnSave'", Button.class);
      // Kept so unbind can detach the click listener.
      viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base_input, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    InputDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.mToolbar = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
