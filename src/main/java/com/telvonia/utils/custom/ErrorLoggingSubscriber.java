/*
 * Completable observer that sends its errors to Analytics.reportError; subclasses supply
 * onComplete.
 */
package com.telvonia.utils.custom;

import com.telvonia.utils.helper.Analytics;

public abstract class ErrorLoggingSubscriber extends io.reactivex.observers.DisposableCompletableObserver {

  // error callback
  @Override
  public void onError(Throwable throwable) {
    Analytics.reportError(throwable);
  }
}
