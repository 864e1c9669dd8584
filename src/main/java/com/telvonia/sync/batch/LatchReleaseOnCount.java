/*
 * Counts down the wrapped latch whenever a() is called; pullUpdates attaches it to its query
 * pipeline so the waiting caller can proceed.
 */
package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseOnCount implements io.reactivex.functions.Action {
  private final CountDownLatch latch;

  private LatchReleaseOnCount(CountDownLatch countDownLatch) {
    this.latch = countDownLatch;
  }

  static io.reactivex.functions.Action create(CountDownLatch countDownLatch) {
    return new LatchReleaseOnCount(countDownLatch);
  }

  @Override
  public void run() {
    latch.countDown();
  }

}
