/*
 * DialogFragment that sends getScreenName() to Analytics each time it resumes.
 */
package com.telvonia.ui.base;

import android.support.v4.app.DialogFragment;

import com.telvonia.utils.helper.Analytics;

public abstract class TrackedSupportFragment extends DialogFragment {

  @Override public void onResume() {
    super.onResume();
    Analytics.openScreenTrack(getScreenName());
  }

  protected abstract String getScreenName();
}
