/*
 * Counts down the given latch each time its single method runs, so a thread waiting on that latch
 * can proceed.
 */
package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseOnComplete implements io.reactivex.functions.Action {
	private final CountDownLatch latch;

	private LatchReleaseOnComplete(CountDownLatch latch) {
		this.latch = latch;
	}

	static io.reactivex.functions.Action create(CountDownLatch latch) {
		return new LatchReleaseOnComplete(latch);
	}

	@Override
	public void run() {
		latch.countDown();
	}
}
