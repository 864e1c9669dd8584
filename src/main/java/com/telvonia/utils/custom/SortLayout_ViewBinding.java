/*
 * Connects the iv_sort_ui view inside a SortLayout to its onSortClick through ButterKnife's
 * debouncing click listener, and removes that link on unbind.
 */
package com.telvonia.utils.custom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class SortLayout_ViewBinding implements Unbinder {
  private SortLayout target;

  private View sortButton;

  public SortLayout_ViewBinding(final SortLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_sort_ui, "method 'onSortClick'");
    sortButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener means the view no longer holds a reference to the layout.
    sortButton.setOnClickListener(null);
    sortButton = null;
  }
}
