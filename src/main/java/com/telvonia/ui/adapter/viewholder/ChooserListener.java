/*
 * Defines the callbacks for the date chooser row: clicks on the date buttons and flips of the
 * range switch.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;

public interface ChooserListener {
    void onChooserClick(View v);

    void onRangeToggled(boolean isChecked);
}
