/*
 * Attaches debounced click listeners from the four report buttons to ReportMainFragment.onClick,
 * which chooses the screen by the clicked view's id. No views are stored on the fragment, so the
 * buttons are kept here only so that unbind can remove their listeners. A second call to unbind
 * throws because target is already null.
 */
package com.telvonia.ui.fragment.report;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class ReportMainFragment_ViewBinding implements Unbinder {
  private ReportMainFragment target;

  private View browseArchieveButton;

  private View incomeReportButton;

  private View customerReportButton;

  private View taxReportButton;

  public ReportMainFragment_ViewBinding(final ReportMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_browse_archieve, "method 'onClick'");
    browseArchieveButton = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has just
    // delivered, so a double tap opens the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_income_report, "method 'onClick'");
    incomeReportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_customer_report, "method 'onClick'");
    customerReportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tax_report, "method 'onClick'");
    taxReportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The fragment has no bound fields to clear, so unbind only detaches listeners and drops the
    // saved views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    browseArchieveButton.setOnClickListener(null);
    browseArchieveButton = null;
    incomeReportButton.setOnClickListener(null);
    incomeReportButton = null;
    customerReportButton.setOnClickListener(null);
    customerReportButton = null;
    taxReportButton.setOnClickListener(null);
    taxReportButton = null;
  }
}
