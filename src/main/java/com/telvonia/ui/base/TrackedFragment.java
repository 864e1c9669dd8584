package com.telvonia.ui.base;

import android.support.v4.app.Fragment;

import com.telvonia.utils.helper.Analytics;

/** A fragment that tracks analytics on screen change. */
public abstract class TrackedFragment extends Fragment {
  /**
   * The screen is tracked each time this lifecycle hook runs.
   */
  @Override public void onResume() {
    super.onResume();
    Analytics.openScreenTrack(getScreenName());
  }

  protected abstract String getScreenName();
}
