/*
 * Counts down its latch once per a() call; pushUpdates hands it to its pipeline so that whoever
 * awaits the latch can continue.
 */
package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseOnFinish implements io.reactivex.functions.Action {
  private final CountDownLatch latch;

  private LatchReleaseOnFinish(CountDownLatch countDownLatch) {
    this.latch = countDownLatch;
  }

  static io.reactivex.functions.Action create(CountDownLatch countDownLatch) {
    return new LatchReleaseOnFinish(countDownLatch);
  }

  @Override
  public void run() {
    latch.countDown();
  }

}
