/*
 * Wires an AccountSignInFragment to its inflated view. It fills the five view fields and sends
 * focus changes of both text fields to onFocusChanged. Clicks on the sign-in and new-account
 * buttons go to onClick through debounced listeners. Each view with a listener is also kept in its
 * own field so unbind can remove that listener; unbind clears everything once and throws if called
 * again.
 */
package com.telvonia.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMTextInputEditText;
import mm.technomation.mmtext.MMTextInputLayout;

public class AccountSignInFragment_ViewBinding implements Unbinder {
  private AccountSignInFragment target;

  private View viewEtvUserName;

  private View viewEtvPassword;

  private View viewBtnSignIn;

  private View viewBtnNewAccount;

  /**
   * target is final because the focus and click listeners capture it.
   */
  public AccountSignInFragment_ViewBinding(final AccountSignInFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing-view error shows which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.etv_signin_user_name, "field 'etvUserName' and method 'onFocusChanged'");
    target.etvUserName = Utils.castView(view, R.id.etv_signin_user_name, "field 'etvUserName'", MMTextInputEditText.class);
    viewEtvUserName = view;
    // Focus listeners are plain rather than debounced, so every focus gain and loss is delivered.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.etv_signin_password, "field 'etvPassword' and method 'onFocusChanged'");
    target.etvPassword = Utils.castView(view, R.id.etv_signin_password, "field 'etvPassword'", MMTextInputEditText.class);
    viewEtvPassword = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    // The input layouts are bound without listeners, so no view reference is kept for them.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", MMTextInputLayout.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", MMTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onClick'");
    target.btnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'btnSignIn'", MMButtonView.class);
    viewBtnSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The new-account button has no field on the fragment; this reference exists only so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_new_account, "method 'onClick'");
    viewBtnNewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSignInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etvUserName = null;
    target.etvPassword = null;
    target.inputName = null;
    target.inputPassword = null;
    target.btnSignIn = null;

    // Detaching the focus and click listeners stops these views from calling into a fragment whose
    // fields are now null.
    viewEtvUserName.setOnFocusChangeListener(null);
    viewEtvUserName = null;
    viewEtvPassword.setOnFocusChangeListener(null);
    viewEtvPassword = null;
    viewBtnSignIn.setOnClickListener(null);
    viewBtnSignIn = null;
    viewBtnNewAccount.setOnClickListener(null);
    viewBtnNewAccount = null;
  }
}
