/*
 * Receives a back event forwarded from a hosting dialog.
 */
package com.telvonia.ui.base;

public interface HostBackListener {
  void onHostBack();
}
