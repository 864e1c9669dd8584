/*
 * Base dialog fragment whose subclasses supply a toolbar, an action button and a host fragment.
 * Back presses and the toolbar close icon both go to dismissWithResult, which forwards the event
 * to the host fragment when it is a BackPressListener. Child fragments are swapped inside
 * fragment_input_container.
 */
package com.telvonia.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telvonia.R;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;

public abstract class BaseDialogFragment extends TrackedSupportFragment {
  public interface DismissCallback {
    void onDismiss();
  }

  public interface FragmentReplaceCallback {
    void replaceFragment(Fragment fragment, String tag, String backStackName, boolean addToBackStack);
  }

  public interface ConfirmCallback {
    void onConfirm(Boolean confirmed);
  }

  /**
   * This also tracks after super.onResume(), which already tracked the same screen.
   */
  @Override public void onResume() {
    super.onResume();
    Analytics.openScreenTrack(getScreenName());
  }

  /**
   * The result is passed on with getTargetRequestCode() as the request code instead of requestCode, then dismiss() runs.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Needs a target fragment set on this dialog.
    getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
    dismiss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Overriding onBackPressed replaces the dialog's default cancel with dismissWithResult.
    Dialog dialog = new Dialog(getContext(), getTheme()) {
      @Override
      public void onBackPressed() {
        dismissWithResult();
      }
    };
    if(dialog.getWindow() != null) {
      // The title feature must be requested before content is set, which holds here because the
      // dialog is still new.
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    // Outside taps leave the dialog open, so only back or the close icon end it.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // getToolbar must return a view by now, since the icon is set after view creation.
    getToolbar().setNavigationIcon(R.drawable.ic_close_black_24dp);
    getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismissWithResult();
      }
    });
  }

  public void dismissWithResult() {
    // Hides the keyboard using the action button's window; this method does not dismiss the dialog
    // itself.
    AppUtils.hideKeyboard(getActionButton());
    Fragment fragment = getHostFragment();
    if (fragment instanceof BackPressListener) { ((BackPressListener)fragment).onBackPressed(); }
  }

  @Override
  protected String getScreenName() {
    return null;
  }

  public abstract Button getActionButton();

  public abstract Toolbar getToolbar();

  public abstract Fragment getHostFragment();

  public void replaceFragment(Fragment fragment, String backStackName, String tag, boolean animate) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    if (animate) { transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right); }
    // backStackName serves both as the fragment tag and the back stack entry name, and the
    // replacement is always added to the back stack.
    transaction.replace(R.id.fragment_input_container, fragment, backStackName);
    transaction.addToBackStack(backStackName);
    transaction.commit();
  }

  protected void notifyHostBack() {
    if (getHostFragment() instanceof HostBackListener) {
      ((HostBackListener)getHostFragment()).onHostBack();
    }
  }

  public void setButtonVisible(boolean visible) {
    // INVISIBLE keeps the button's layout space.
    if (visible) { getActionButton().setVisibility(View.VISIBLE); }
    else { getActionButton().setVisibility(View.INVISIBLE); }
  }
}
