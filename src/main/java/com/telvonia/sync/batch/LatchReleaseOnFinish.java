/*
 * Counts down its latch once per a() call; pushUpdates hands it to its pipeline so that whoever
 * awaits the latch can continue.
 */
package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseOnFinish implements c.b.d.a_2 {
  private final CountDownLatch latch;

  private LatchReleaseOnFinish(CountDownLatch countDownLatch) {
    this.latch = countDownLatch;
  }

  static c.b.d.a_2 create(CountDownLatch countDownLatch) {
    return new LatchReleaseOnFinish(countDownLatch);
  }

  @Override
  public void a() {
    latch.countDown();
  }

}
