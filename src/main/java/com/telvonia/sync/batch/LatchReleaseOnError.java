package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

/**
 * Counts down the given latch each time its single method runs, so a thread waiting on that latch
 * can proceed.
 */
final class LatchReleaseOnError implements io.reactivex.functions.Action {
	private final CountDownLatch latch;

	private LatchReleaseOnError(CountDownLatch latch) {
		this.latch = latch;
	}

	static io.reactivex.functions.Action create(CountDownLatch latch) {
		return new LatchReleaseOnError(latch);
	}

	@Override
	public void run() {
		latch.countDown();
	}
}
