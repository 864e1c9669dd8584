package com.telvonia.utils.custom;

import com.telvonia.utils.helper.Analytics;

/**
 * Base observer that sends errors to analytics and ignores completion.
 */
public abstract class LoggingObserver<T> extends c.b.f.b_2<T> implements c.b.b.b_2, c.b.j<T> {

  // error callback
  @Override
  public void a(Throwable throwable) {
    Analytics.logError(throwable);
  }

  // completion callback
  @Override
  public void l_() {

  }
}
