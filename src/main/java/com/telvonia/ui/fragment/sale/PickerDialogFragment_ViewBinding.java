/*
 * Connects a PickerDialogFragment to its layout by looking up the add button and the toolbar by id
 * and storing them in the fragment's fields. Debounced clicks on the add button go to the
 * fragment's no-argument onClick. unbind undoes this once: it nulls the fields and removes the
 * click listener from the button view, which the binding keeps for that purpose.
 */
package com.telvonia.ui.fragment.sale;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMButtonView;

public class PickerDialogFragment_ViewBinding implements Unbinder {
  private PickerDialogFragment target;

  private View btnAddView;

  public PickerDialogFragment_ViewBinding(final PickerDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout has no
    // btn_add view.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", MMButtonView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base_picker, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PickerDialogFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.mToolbar = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
