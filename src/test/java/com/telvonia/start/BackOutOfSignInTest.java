package com.telvonia.start;

import static org.junit.Assert.assertNull;

import com.telvonia.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3: backing out of the sign-in screen closes the app. */
@RunWith(RobolectricTestRunner.class)
public class BackOutOfSignInTest {
    @Test
    public void backFromSignInClosesTheApp() {
        AppHost host = new AppHost();
        host.start();
        host.top().onBackPressed();
        host.settle();
        assertNull(host.top());
    }
}
