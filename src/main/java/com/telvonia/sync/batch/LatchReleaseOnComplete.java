/*
 * Counts down the given latch each time its single method runs, so a thread waiting on that latch
 * can proceed.
 */
package com.telvonia.sync.batch;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseOnComplete implements c.b.d.a_2 {
	private final CountDownLatch latch;

	private LatchReleaseOnComplete(CountDownLatch latch) {
		this.latch = latch;
	}

	static c.b.d.a_2 create(CountDownLatch latch) {
		return new LatchReleaseOnComplete(latch);
	}

	@Override
	public void a() {
		latch.countDown();
	}
}
