/*
 * Connects NumberPadFragment to its inflated layout and undoes that connection on unbind. The
 * constructor looks up the display TextView and each of the seventeen buttons by id, stores the
 * display in the fragment's field, and gives every button a click listener that calls the
 * fragment's single onClick(View). Each button is also kept in its own field so that unbind can
 * remove its listener later. unbind can be called once only; a second call throws because the
 * target has already been cleared.
 */
package com.telvonia.ui.fragment.sale;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class NumberPadFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private NumberPadFragment target;

  /**
   * Button views are kept only so that unbind can remove their listeners; they are not used for
   * anything else.
   */
  private View viewBtnDecimal;

  private View viewBtnMultiply;

  private View viewBtnAdd;

  private View viewBtnDoubleZero;

  private View viewBtnDel;

  private View viewBtnCancel;

  private View viewButtonEql;

  private View viewButton7;

  private View viewButton8;

  private View viewButton9;

  private View viewButton4;

  private View viewButton5;

  private View viewButton6;

  private View viewButton1;

  private View viewButton2;

  private View viewButton3;

  private View viewButton0;

  /**
   * source must be the view inflated from the number-pad layout, and every looked-up id has to be
   * present in it.
   */
  public NumberPadFragment_ViewBinding(final NumberPadFragment target, View source) {
    this.target = target;

    View view;
    // Throws if tv_balance is missing or is not a TextView; the quoted text names the field in
    // that error.
    target.tvInputDisplay = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvInputDisplay'", TextView.class);
    // findRequiredView throws when the id is absent, so a layout without any one of the bound
    // buttons fails here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_decimal, "method 'onClick'");
    viewBtnDecimal = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too quickly, so a fast double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button sends the clicked View, and the fragment tells them apart with v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_multiply, "method 'onClick'");
    viewBtnMultiply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_double_zero, "method 'onClick'");
    viewBtnDoubleZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'onClick'");
    viewBtnDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonEql, "method 'onClick'");
    viewButtonEql = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The number buttons are bound in the keypad grid order 7 to 9, 4 to 6, 1 to 3, then 0; the
    // order has no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.button7, "method 'onClick'");
    viewButton7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button8, "method 'onClick'");
    viewButton8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button9, "method 'onClick'");
    viewButton9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button4, "method 'onClick'");
    viewButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button5, "method 'onClick'");
    viewButton5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button6, "method 'onClick'");
    viewButton6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button1, "method 'onClick'");
    viewButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'onClick'");
    viewButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button3, "method 'onClick'");
    viewButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup; if it fails, the listeners already set on earlier buttons stay in
    // place.
    view = Utils.findRequiredView(source, R.id.button0, "method 'onClick'");
    viewButton0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NumberPadFragment target = this.target;
    // Guards against a second unbind, which would otherwise throw when calling a method on the
    // button fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second call is caught by the check above.
    this.target = null;

    // After this point the fragment's display field is null, so any display update that arrives
    // after unbind would fail.
    target.tvInputDisplay = null;

    // Each listener is removed before its field is cleared, so that the views no longer refer back
    // to the fragment.
    viewBtnDecimal.setOnClickListener(null);
    viewBtnDecimal = null;
    viewBtnMultiply.setOnClickListener(null);
    viewBtnMultiply = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewBtnDoubleZero.setOnClickListener(null);
    viewBtnDoubleZero = null;
    viewBtnDel.setOnClickListener(null);
    viewBtnDel = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewButtonEql.setOnClickListener(null);
    viewButtonEql = null;
    viewButton7.setOnClickListener(null);
    viewButton7 = null;
    viewButton8.setOnClickListener(null);
    viewButton8 = null;
    viewButton9.setOnClickListener(null);
    viewButton9 = null;
    viewButton4.setOnClickListener(null);
    viewButton4 = null;
    viewButton5.setOnClickListener(null);
    viewButton5 = null;
    viewButton6.setOnClickListener(null);
    viewButton6 = null;
    viewButton1.setOnClickListener(null);
    viewButton1 = null;
    viewButton2.setOnClickListener(null);
    viewButton2 = null;
    viewButton3.setOnClickListener(null);
    viewButton3 = null;
    // Every one of the seventeen stored buttons is released, matching the seventeen set in the
    // constructor.
    viewButton0.setOnClickListener(null);
    viewButton0 = null;
  }
}
