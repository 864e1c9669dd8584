/*
 * ViewHolder that binds ButterKnife-annotated fields of subclasses against the item view on
 * construction.
 */
package com.telvonia.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
  public RecyclerViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }
}
