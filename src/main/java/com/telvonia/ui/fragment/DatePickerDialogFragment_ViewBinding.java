/*
 * Connects a DatePickerDialogFragment to its inflated layout: the constructor fills the two title
 * TextViews and routes clicks on the OK and Cancel buttons to the fragment's onClick, and unbind
 * reverses all of it. The button views are kept in fields so that unbind can detach their
 * listeners.
 */
package com.telvonia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class DatePickerDialogFragment_ViewBinding implements Unbinder {
  private DatePickerDialogFragment target;

  private View viewBtnOkPicker;

  private View viewBtnCancelPicker;

  public DatePickerDialogFragment_ViewBinding(final DatePickerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails with an exception naming the field if the layout lacks
    // the id or the view has the wrong type.
    target.tvPickerSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_picker_subtitle, "field 'tvPickerSubtitle'", TextView.class);
    target.tvPickerTitle = Utils.findRequiredViewAsType(source, R.id.tv_picker_title, "field 'tvPickerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok_picker, "method 'onClick'");
    viewBtnOkPicker = view;
    // Both buttons share the fragment's single onClick, which tells them apart by view id; the
    // debouncing listener filters out rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_picker, "method 'onClick'");
    viewBtnCancelPicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DatePickerDialogFragment target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPickerSubtitle = null;
    target.tvPickerTitle = null;

    // Listeners are detached so that the button views stop holding the fragment through the
    // anonymous listeners.
    viewBtnOkPicker.setOnClickListener(null);
    viewBtnOkPicker = null;
    viewBtnCancelPicker.setOnClickListener(null);
    viewBtnCancelPicker = null;
  }
}
