package com.telvonia.ui.base;

import android.content.Context;

public abstract class BackHandlingFragment extends TrackedFragment {

  protected BackHandlerInterface backHandler;
  protected ReplaceFragmentInterface replaceFragmentHost;
  /**
   * Handles a back button press.
   * @return true if we handle the event, false if we don't handle it
   */
  public abstract boolean handleBackPressed();

  /**
   * So the newly selected fragment is always asked to handle the back press
   */
  @Override
  public void onStart() {
    // The fragment registers itself with the host each time this hook runs, so the latest one
    // receives back presses.
    super.onStart();
    backHandler.setSelectedFragment(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both host interfaces are required; attaching to any other host throws.
    if (!(context instanceof BackHandlerInterface)) {
      throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
    } else {
      backHandler = (BackHandlerInterface) context;
    }
    if (!(context instanceof ReplaceFragmentInterface)) {
      throw new ClassCastException("Hosting activity must implement ReplaceFragmentInterface");
    } else {
      replaceFragmentHost = (ReplaceFragmentInterface) context;
    }
  }
}
