/*
 * Single callback invoked when content should be reloaded.
 */
package com.telvonia.ui.base;

public interface RefreshListener {
  void onRefresh();
}
