/*
 * Counts down the latch from create once per a() invocation; pullNew hands it to its query
 * pipeline to release the waiting thread.
 */
package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseOnQuery implements io.reactivex.functions.Action {
  private final CountDownLatch latch;

  private LatchReleaseOnQuery(CountDownLatch countDownLatch) {
    this.latch = countDownLatch;
  }

  static io.reactivex.functions.Action create(CountDownLatch countDownLatch) {
    return new LatchReleaseOnQuery(countDownLatch);
  }

  @Override
  public void run() {
    latch.countDown();
  }

}
