/*
 * Writes the report settings' empty message into the host's header text view and sets that view's
 * visibility from the isEmpty flag.
 */
package com.telvonia.ui.adapter;

import android.view.View;

import com.telvonia.ui.fragment.report.ReportSettings;

public abstract class HeaderBinder {
    public static void bind(ReportAdapter.ReportHost host, boolean isEmpty) {
        host.getHeaderText().setMyanmarText(ReportSettings.getInstance().getEmptyMessage());
        if (isEmpty) {
            host.getHeaderText().setVisibility(View.GONE);
        } else {
            host.getHeaderText().setVisibility(View.VISIBLE);
        }
    }
}
