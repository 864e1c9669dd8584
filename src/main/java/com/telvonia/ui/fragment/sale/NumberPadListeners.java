/*
 * Static register and unregister calls, each taking a NumberPadListener argument.
 */
package com.telvonia.ui.fragment.sale;

public abstract class NumberPadListeners {
    public static void registerListener(NumberPadListener listener) {

    }

    public static void unregisterListener(NumberPadListener listener) {
    }
}
