/*
 * ButterKnife binding for ReportPrintingFragment: the constructor finds the error text view and
 * the report list by id in the inflated view and sets the fragment's fields, and unbind clears
 * both.
 */
package com.telvonia.ui.fragment.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMTextView;

public class ReportPrintingFragment_ViewBinding implements Unbinder {
    private ReportPrintingFragment target;

    public ReportPrintingFragment_ViewBinding(ReportPrintingFragment target, View source) {
        this.target = target;

        target.tvErr = Utils.findRequiredViewAsType(source, R.id.tv_err_none_trans, "field 'tvErr'", MMTextView.class);
        target.rvReports = Utils.findRequiredViewAsType(source, R.id.rv_reports, "field 'rvReports'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReportPrintingFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvErr = null;
        target.rvReports = null;
    }
}
