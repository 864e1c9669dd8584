/*
 * Counts down the stored latch each time a() runs; pushDeletes attaches it to its pipeline so the
 * caller waiting on the latch is released.
 */
package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseOnSkip implements io.reactivex.functions.Action {
  private final CountDownLatch latch;

  private LatchReleaseOnSkip(CountDownLatch countDownLatch) {
    this.latch = countDownLatch;
  }

  static io.reactivex.functions.Action create(CountDownLatch countDownLatch) {
    return new LatchReleaseOnSkip(countDownLatch);
  }

  @Override
  public void run() {
    latch.countDown();
  }
}
