package com.telvonia.sale;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.sync.hilo.HiLoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreSaleTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost host = new AppHost();
        host.start(); host.click(R.id.btn_fb_sign_up);
        System.out.println("EXPLORE top " + host.top() + " dialog " + host.dialog() + host.visibleTexts());
        System.out.println("EXPLORE texts " + host.visibleTexts());
        System.out.println("EXPLORE hilo pending " + HiLoManager.getInstance().hasPending() + HiLoManager.getInstance().describeAll());
        host.saveScreen(new File("/tmp/hJ-shots/sale0.png"));
        host.click(R.id.button5);
        host.click(R.id.button0);
        System.out.println("EXPLORE texts2 " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hJ-shots/sale1.png"));
    }
}
