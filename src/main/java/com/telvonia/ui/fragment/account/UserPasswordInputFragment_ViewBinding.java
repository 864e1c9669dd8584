/*
 * Binds UserPasswordInputFragment's form. The constructor assigns the three edit texts, their
 * three input layouts and the update button from source. It routes button clicks to onClick
 * through a DebouncingOnClickListener, which drops rapid repeat taps. unbind clears the fragment's
 * fields and the click listener, and throws if called twice because target is nulled on the first
 * call.
 */
package com.telvonia.ui.fragment.account;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMEditText;

public class UserPasswordInputFragment_ViewBinding implements Unbinder {
  private UserPasswordInputFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's btnUpdate has been nulled.
   */
  private View viewBtnUpdate;

  public UserPasswordInputFragment_ViewBinding(final UserPasswordInputFragment target,
      View source) {
    this.target = target;

    View view;
    target.etvOldPassword = Utils.findRequiredViewAsType(source, R.id.etv_pass_old_password, "field 'etvOldPassword'", MMEditText.class);
    target.etvNewPassword = Utils.findRequiredViewAsType(source, R.id.etv_pass_new_password, "field 'etvNewPassword'", MMEditText.class);
    target.etvCNewPassword = Utils.findRequiredViewAsType(source, R.id.etv_pass_c_new_password, "field 'etvCNewPassword'", MMEditText.class);
    target.layoutOldPassword = Utils.findRequiredViewAsType(source, R.id.layout_pass_old_password, "field 'layoutOldPassword'", TextInputLayout.class);
    target.layoutNewPassword = Utils.findRequiredViewAsType(source, R.id.layout_pass_new_password, "field 'layoutNewPassword'", TextInputLayout.class);
    target.layoutConfirmPassword = Utils.findRequiredViewAsType(source, R.id.layout_pass_c_new_password, "field 'layoutConfirmPassword'", TextInputLayout.class);
    // findRequiredView throws at bind time if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", MMButtonView.class);
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserPasswordInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etvOldPassword = null;
    target.etvNewPassword = null;
    target.etvCNewPassword = null;
    target.layoutOldPassword = null;
    target.layoutNewPassword = null;
    target.layoutConfirmPassword = null;
    target.btnUpdate = null;

    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
  }
}
