package com.telvonia.ui.base;

import android.support.v4.app.Fragment;

public interface ReplaceFragmentInterface {

  /** Method to replace the current fragment with a new one. */
  void replaceFragment(Fragment fragment, String backStackName, String tag, boolean addToBackStack);

}
