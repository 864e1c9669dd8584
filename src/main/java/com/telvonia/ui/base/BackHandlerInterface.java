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

  /**
   * Leaves the current page: pops the fragment back stack.
   */
  void navigateBack();

  /**
   * Same as {@link #navigateBack()}.
   */
  void goBack();
}
