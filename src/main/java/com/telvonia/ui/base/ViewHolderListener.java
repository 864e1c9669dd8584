package com.telvonia.ui.base;

import android.support.v7.widget.RecyclerView;

/** An interface which sends an event on bind of a {@link android.support.v7.widget.RecyclerView.ViewHolder}. */
public interface ViewHolderListener {
  /**
   * Event for when a viewholder is bound.
   * @param holder The viewholder which is bound.
   */
  void onViewHolderBound(RecyclerView.ViewHolder holder);
}
