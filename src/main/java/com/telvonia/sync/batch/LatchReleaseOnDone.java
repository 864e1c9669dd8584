/*
 * Counts down the latch given to create once for each call to a(); resetPositions passes it into
 * its chain so the waiting thread is released.
 */
package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseOnDone implements io.reactivex.functions.Action {
  private final CountDownLatch latch;

  private LatchReleaseOnDone(CountDownLatch countDownLatch) {
    this.latch = countDownLatch;
  }

  static io.reactivex.functions.Action create(CountDownLatch countDownLatch) {
    return new LatchReleaseOnDone(countDownLatch);
  }

  @Override
  public void run() {
    latch.countDown();
  }
}
