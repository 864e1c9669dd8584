/*
 * Callbacks a number pad drives: formatting input, entered values, clearing, reset, showing and
 * the total action.
 */
package com.telvonia.ui.fragment.sale;

public interface NumberPadListener {
    String formatInput(String text);

    void onValueEntered(String text);

    void reset();

    void onShow();

    void onClear();

    void onTotalAction();
}
