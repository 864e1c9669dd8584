package com.telvonia.account;

import com.mikepenz.materialdrawer.Drawer;
import com.telvonia.AppHost;

import android.app.Activity;

/** Taps on the main screen's drawer, as a user opens it and picks an item. */
final class Screens {
    private Screens() {
    }

    static Drawer drawer(Activity main) {
        try {
            java.lang.reflect.Field field = main.getClass().getDeclaredField("drawer");
            field.setAccessible(true);
            return (Drawer) field.get(main);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The drawer item at this position (1 sale, 3 products, 5 reports, 7 account, 9 customers, 11 settings). */
    static Activity open(AppHost host, int position) {
        drawer(host.top()).setSelectionAtPosition(position, true);
        return host.settle();
    }
}
