/*
 * Base RxJava observer that sends errors to Analytics.reportError and ignores completion, so
 * subclasses only implement onNext.
 */
package com.telvonia.utils.custom;

import com.telvonia.utils.helper.Analytics;

public abstract class LoggingObserver<T> extends io.reactivex.observers.DisposableObserver<T> implements io.reactivex.disposables.Disposable, io.reactivex.Observer<T> {

  // error callback
  @Override
  public void onError(Throwable throwable) {
    Analytics.reportError(throwable);
  }

  // completion callback
  @Override
  public void onComplete() {

  }
}
