/*
 * Connects a BatchDialogFragment to its inflated layout by setting the toolbar field and sending
 * debounced clicks on the add button to onClick. unbind reverses this once; a second call throws.
 */
package com.telvonia.ui.fragment.product;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class BatchDialogFragment_ViewBinding implements Unbinder {
  private BatchDialogFragment target;

  private View viewBtnAdd;

  public BatchDialogFragment_ViewBinding(final BatchDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no toolbar_batch view or that view is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_batch, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
      // Kept so unbind can detach the click listener.
      viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BatchDialogFragment target = this.target;
    // Clearing target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
