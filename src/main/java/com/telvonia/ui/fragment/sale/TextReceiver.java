/*
 * Single callback that receives a character sequence to display.
 */
package com.telvonia.ui.fragment.sale;

public interface TextReceiver {
    void onDisplayText(CharSequence text);
}
