package com.telvonia.utils.custom;

import com.telvonia.utils.helper.Analytics;

/**
 * Base subscriber that sends every error to analytics; subclasses handle the remaining callbacks.
 */
public abstract class ErrorLoggingSubscriber extends c.b.f.a_2 {

  // error callback
  @Override
  public void a(Throwable throwable) {
    Analytics.logError(throwable);
  }
}
