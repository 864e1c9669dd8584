package com.telvonia.ui.base;

public interface BackHandlerInterface {

  /**
   * Sets the selected fragment, which is asked to handle the back press events.
   * @param selectedFragment The currently selected fragment.
   */
  void setSelectedFragment(BackHandlingFragment selectedFragment);

  /**
   * Called when the back stack changes.
   */
  void onBackStackChanged();
}
