/*
 * Wraps a CountDownLatch as an RxJava Action that counts the latch down once per run; downloadAll
 * uses it to release its waiting thread.
 */
package com.telvonia.utils.helper;

import java.util.concurrent.CountDownLatch;

final class CountDownAction implements io.reactivex.functions.Action {
    private final CountDownLatch latch;

    private CountDownAction(CountDownLatch latch) {
        this.latch = latch;
    }

    static io.reactivex.functions.Action create(CountDownLatch latch) {
        return new CountDownAction(latch);
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
