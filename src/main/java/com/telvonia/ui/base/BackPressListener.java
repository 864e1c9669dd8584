package com.telvonia.ui.base;

/** An interface which receives a callback on back pressed. */
public interface BackPressListener {
  /** A callback for when the hosting component receives a back click. */
  void onBackPressed();
}
