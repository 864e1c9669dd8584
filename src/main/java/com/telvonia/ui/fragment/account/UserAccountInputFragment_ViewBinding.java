/*
 * Connects UserAccountInputFragment's fields to the views in its inflated layout. It also sends
 * clicks on eight views, the logo and seven buttons, to the fragment's onClick, which tells them
 * apart by id. The constructor runs on the UI thread: it finds each view by id, casts it into the
 * matching field, and wraps the click handling in a DebouncingOnClickListener. It keeps the
 * clickable views so that unbind can remove their listeners, clear the fragment's fields and mark
 * the binding as cleared.
 */
package com.telvonia.ui.fragment.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;
import com.telvonia.utils.custom.BadgeView;

public class UserAccountInputFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and then used to detect a second call.
   */
  private UserAccountInputFragment target;

  /**
   * The clickable views are held only so that unbind can detach their listeners.
   */
  private View viewLogo;

  private View viewLinkFb;

  private View viewExternalFeeInput;

  private View viewEditBiz;

  private View viewChangePassword;

  private View viewDataSync;

  private View viewSyncExpireDate;

  private View viewSignOut;

  @UiThread
  public UserAccountInputFragment_ViewBinding(final UserAccountInputFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout has no view with this id, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.logo, "field 'logo' and method 'onClick'");
    target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageButton.class);
    viewLogo = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etvAccountName = Utils.findRequiredViewAsType(source, R.id.etv_acc_name, "field 'etvAccountName'", EditText.class);
    target.etvAccountUserId = Utils.findRequiredViewAsType(source, R.id.etv_account_user_id, "field 'etvAccountUserId'", EditText.class);
    target.etvAccountPhone = Utils.findRequiredViewAsType(source, R.id.etv_acc_phone, "field 'etvAccountPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_link_fb, "field 'btnLinkFB' and method 'onClick'");
    target.btnLinkFB = Utils.castView(view, R.id.btn_link_fb, "field 'btnLinkFB'", Button.class);
    viewLinkFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badge_pro_external_fee, "field 'badgeView'", BadgeView.class);
    // These buttons have no field in the fragment, so only their click listeners are attached.
    view = Utils.findRequiredView(source, R.id.btn_external_fee_input, "method 'onClick'");
    viewExternalFeeInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_biz, "method 'onClick'");
    viewEditBiz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'onClick'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_data_sync, "method 'onClick'");
    viewDataSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync_expire_date, "method 'onClick'");
    viewSyncExpireDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'onClick'");
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountInputFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.etvAccountName = null;
    target.etvAccountUserId = null;
    target.etvAccountPhone = null;
    target.btnLinkFB = null;
    target.badgeView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    viewLogo.setOnClickListener(null);
    viewLogo = null;
    viewLinkFb.setOnClickListener(null);
    viewLinkFb = null;
    viewExternalFeeInput.setOnClickListener(null);
    viewExternalFeeInput = null;
    viewEditBiz.setOnClickListener(null);
    viewEditBiz = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewDataSync.setOnClickListener(null);
    viewDataSync = null;
    viewSyncExpireDate.setOnClickListener(null);
    viewSyncExpireDate = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
  }
}
