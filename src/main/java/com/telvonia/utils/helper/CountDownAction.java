package com.telvonia.utils.helper;

import java.util.concurrent.CountDownLatch;

/**
 * The completion action for downloadAll; it releases the latch that the caller waits on.
 */
final class CountDownAction implements c.b.d.a_2 {
    private final CountDownLatch latch;

    private CountDownAction(CountDownLatch latch) {
        this.latch = latch;
    }

    static c.b.d.a_2 create(CountDownLatch latch) {
        return new CountDownAction(latch);
    }

    @Override
    public void a() {
        latch.countDown();
    }
}
