package com.telvonia.ui.base;

import android.support.v7.app.AppCompatActivity;

import com.telvonia.utils.helper.Analytics;

/** An {@link android.app.Activity} which sends a screen tracking view on
 * {@link android.app.Activity#onResume()}. */
public abstract class TrackedActivity extends AppCompatActivity {
  /**
   * A screen view is tracked on every resume, not only the first.
   */
  @Override public void onResume() {
    super.onResume();
    Analytics.openScreenTrack(getScreenName());
  }

  /**
   * The name reported to Analytics for this screen.
   */
  protected abstract String getScreenName();
}
