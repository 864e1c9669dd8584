/*
 * Binds a CategoryPickerAdapter.ViewHolder to its grid item. It finds the name text and the card
 * by id, stores them in the holder's fields, and forwards card clicks, cast back to CardView, to
 * onClick. unbind clears both fields and the click listener and may run only once.
 */
package com.telvonia.ui.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class CategoryPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryPickerAdapter.ViewHolder target;

  /**
   * The card is kept only so its click listener can be removed in unbind.
   */
  private View cardviewView;

  public CategoryPickerAdapter$ViewHolder_ViewBinding(final CategoryPickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.cateName = Utils.findRequiredViewAsType(source, R.id.cate_name, "field 'cateName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardview, "field 'cardview' and method 'onClick'");
    target.cardview = Utils.castView(view, R.id.cardview, "field 'cardview'", CardView.class);
    cardviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam checks that the clicked view is a CardView before onClick gets it, failing
        // with the method and parameter named if it isn't.
        target.onClick(Utils.castParam(clicked, "doClick", 0, "onClick", 0, CardView.class));
      }
    });
  }

  @Override
  public void unbind() {
    CategoryPickerAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeat call is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cateName = null;
    target.cardview = null;

    cardviewView.setOnClickListener(null);
    cardviewView = null;
  }
}
