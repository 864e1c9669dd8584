/*
 * Ties the printer finder fragment's view fields to the views of its inflated layout and routes
 * clicks on its three buttons to its onClick. The constructor looks up each view by id and fails
 * if one is missing or of the wrong type. It keeps the three clickable views so that unbind can
 * detach their listeners, then clears every field it set.
 */
package com.telvonia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.SwitchLayout;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMTextView;

public class PrinterFinderFragment_ViewBinding implements Unbinder {
  private PrinterFinderFragment target;

  /**
   * Kept only so unbind can remove the click listener; the other fields are not needed after
   * binding.
   */
  private View viewButtonSearch;

  private View viewButtonPrint;

  private View viewOldPrinterPrint;

  public PrinterFinderFragment_ViewBinding(final PrinterFinderFragment target, View source) {
    this.target = target;

    View view;
    target.progressBarSearchStatus = Utils.findRequiredViewAsType(source, R.id.progressBarSearchStatus, "field 'progressBarSearchStatus'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.buttonSearch, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.buttonSearch, "field 'btnSearch'", Button.class);
    viewButtonSearch = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before passing the click to the
    // fragment, which then tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.linearlayoutdevices = Utils.findRequiredViewAsType(source, R.id.linearlayoutdevices, "field 'linearlayoutdevices'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonPrint, "field 'btnPrint' and method 'onClick'");
    target.btnPrint = Utils.castView(view, R.id.buttonPrint, "field 'btnPrint'", MMButtonView.class);
    viewButtonPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout_printer_finder, "field 'switchLayout'", SwitchLayout.class);
    target.tvSelectedPrinter = Utils.findRequiredViewAsType(source, R.id.tv_selected_printer, "field 'tvSelectedPrinter'", MMTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_old_printer_print, "field 'btnOldPrinterPrint' and method 'onClick'");
    target.btnOldPrinterPrint = Utils.castView(view, R.id.btn_old_printer_print, "field 'btnOldPrinterPrint'", MMButtonView.class);
    viewOldPrinterPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search_form, "field 'layoutSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PrinterFinderFragment target = this.target;
    // Bindings can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarSearchStatus = null;
    target.btnSearch = null;
    target.linearlayoutdevices = null;
    target.btnPrint = null;
    target.switchLayout = null;
    target.tvSelectedPrinter = null;
    target.btnOldPrinterPrint = null;
    target.layoutSearch = null;

    // Removing the listeners drops the views' references to the fragment.
    viewButtonSearch.setOnClickListener(null);
    viewButtonSearch = null;
    viewButtonPrint.setOnClickListener(null);
    viewButtonPrint = null;
    viewOldPrinterPrint.setOnClickListener(null);
    viewOldPrinterPrint = null;
  }
}
