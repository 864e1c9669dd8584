/*
 * Lets a logged-in Parse user change their password on a form with three fields: old password, new
 * password and confirmation. TextChangeWatcher checks each field as the user types. validateAll
 * checks them all again when the update button, or Enter in the confirmation field, triggers
 * onClick. onClick first verifies the old password by logging in with it, then sets and saves the
 * new one. Success and failure both end in onChangeResult, which closes the progress dialog opened
 * by onClick; onDestroy also closes it if it is still showing.
 */
package com.telvonia.ui.fragment.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMEditText;

/**
 * A simple {@link Fragment} subclass.
 */
public class UserPasswordInputFragment extends BackHandlingFragment {

    private static final String TAG = UserPasswordInputFragment.class.getName();
    @BindView(R.id.etv_pass_old_password)
    MMEditText etvOldPassword;
    @BindView(R.id.etv_pass_new_password)
    MMEditText etvNewPassword;
    @BindView(R.id.etv_pass_c_new_password)
    MMEditText etvCNewPassword;
    @BindView(R.id.layout_pass_old_password)
    TextInputLayout layoutOldPassword;
    @BindView(R.id.layout_pass_new_password)
    TextInputLayout layoutNewPassword;
    @BindView(R.id.layout_pass_c_new_password)
    TextInputLayout layoutConfirmPassword;
    @BindView(R.id.btn_update)
    MMButtonView btnUpdate;
    /**
     * Created by each submit that passes validation and read by the login callback and
     * onChangeResult; null before the first submit.
     */
    private ProgressDialog progressDialog;

    public UserPasswordInputFragment() {
        // Required empty public constructor
    }

    public static UserPasswordInputFragment newInstance() {
        return new UserPasswordInputFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frgView = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, frgView);
        DialogUtils.setTextInputFont(layoutOldPassword, layoutNewPassword, layoutConfirmPassword);
        layoutOldPassword.setHint(DialogUtils.createIconText(getString(R.string.hint_etv_old_password)));
        layoutConfirmPassword.setHint(DialogUtils.createIconText(getString(R.string.hint_etv_confirm_password)));
        layoutNewPassword.setHint(DialogUtils.createIconText(getString(R.string.hint_etv_confirm_new_password)));
        // One watcher per field; each keeps its own view so the shared onTextChanged can tell
        // which field changed.
        etvOldPassword.addTextChangedListener(new TextChangeWatcher(etvOldPassword));
        etvNewPassword.addTextChangedListener(new TextChangeWatcher(etvNewPassword));
        etvCNewPassword.addTextChangedListener(new TextChangeWatcher(etvCNewPassword));
        // Enter on the confirmation field submits through performClick, so it runs the same
        // onClick as a tap, with the network check and validation. Only ACTION_DOWN counts, so one
        // key press submits once; other keys return false and reach the field normally.
        etvCNewPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //You can identify which key pressed buy checking keyCode value with KeyEvent.KEYCODE_
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            btnUpdate.performClick();
                            return true;
                    }
                }
                return false;
            }
        });
        return frgView;
    }

    @Override
    public boolean handleBackPressed() {
        backHandler.goBack();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the fragment's activity while a request
        // is still running.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * This receives both outcomes. The fields are cleared only on success, and every outcome ends
     * with one OK dialog, unless the screen was left meanwhile. progressDialog must already be set
     * by onClick before this runs.
     */
    public void onChangeResult(ParseException e) {
        // The dialog closes before the isAdded check, so it goes away even after the fragment is
        // removed; the rest needs an attached fragment for resources and the activity.
        progressDialog.dismiss();
        if (!isAdded())
            return;
        String message = null;
        if (e == null) {
            etvOldPassword.setText("");
            etvNewPassword.setText("");
            etvCNewPassword.setText("");
            message = getResources().getString(R.string.msg_success_change_password);
        } else {
            message = Analytics.getErrorMessage(e);
        }
        // If getErrorMessage returns null, no dialog is shown.
        if (message != null) {
            Dialog dialog = DialogUtils.createOkayDialog(getActivity(), message,
                    getResources().getString(R.string.alert_choice_okay), null);
            dialog.show();
        }
    }

    @OnClick(R.id.btn_update)
    public void onClick(View v) {
        // The tap is logged before any check, so it is counted even when no request starts.
        Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_change_password_button_upi));
        if (!AppUtils.isNetworkConnected()) {
            DialogUtils.showNoInternetAlert(getContext());
        } else {
            // When any field fails, validateAll has already marked it, and nothing is sent.
            if (validateAll()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading");
                // Not cancelable, so it stays up until a callback or onDestroy closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                // A logged-in user is assumed here: ParseUser.getCurrentUser returns null
                // otherwise, and getUsername would throw.
                final ParseUser currentUser = ParseUser.getCurrentUser();
                final String username = currentUser.getUsername();
                String oldPassword = etvOldPassword.getText().toString();
                final String newPassword = etvNewPassword.getText().toString();
                // Logging in again with the stored username and the typed old password is how the
                // old password is checked; the new password is set only after this login succeeds.
                ParseUser.logInInBackground(username, oldPassword, new LogInCallback() {
                    @Override
                    public void done(ParseUser parseUser, ParseException e) {
                        if (e == null) {//can update password
                            // setPassword changes the user in memory and saveInBackground sends
                            // it; the save result, success or error, goes to onChangeResult.
                            currentUser.setPassword(newPassword);
                            currentUser.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    onChangeResult(e);
                                }
                            });
                        } else if (!isAdded()) {
                            // With the fragment detached, only the dialog is closed, since setting
                            // the error and getString need an attached fragment.
                            progressDialog.dismiss();
                        } else {
                            // Any failed login is treated as a wrong old password: the field shows
                            // that error, and onChangeResult gets a ParseException built here with
                            // code 999 and the change-password error text.
                            setLayoutError(layoutOldPassword, R.string.message_old_password_is_wrong);
                            onChangeResult(new ParseException(999, getString(R.string.msg_err_change_password)));
                        }
                    }
                });

            }
        }
    }

    /**
     * A positive string resource id shows that message as DialogUtils icon text, and 0 clears the
     * error; callers pass either a resource id or 0.
     */
    private void setLayoutError(TextInputLayout textInputLayout, int strRes) {
        if (strRes > 0) {
            textInputLayout.setError(DialogUtils.createIconText(getString(strRes)));
        } else {
            textInputLayout.setError(null);
        }
    }

    /**
     * Checks all three fields without stopping at the first failure, so every invalid field shows
     * its error at once, and returns false if any fails. For example, an old password of "abc" (3
     * characters) and a mismatched confirmation give false with two errors shown, while a valid
     * new password has its error cleared.
     */
    public boolean validateAll() {
        boolean result = true;
        // field indices: 0 old password, 1 new password, 2 confirmation
        for (int i = 0; i < 3; i++) {
            if (!validateField(i)) {
                result = validateField(i);
            }
        }
        return result;
    }

    /**
     * Checks one field by index, sets or clears its error and returns whether it passed; any other
     * index passes. Both password fields need 4 to 10 characters inclusive, so "abcd" passes while
     * "abc" or an 11-character entry fails.
     */
    private boolean validateField(int id) {
        boolean result = true;
        switch (id) {
            case 0:
                String pass = etvOldPassword.getText().toString();
                if (pass.isEmpty() || pass.length() < 4 || pass.length() > 10) {
                    result = false;
                    setLayoutError(layoutOldPassword, R.string.message_password_invalid);
                } else {
                    setLayoutError(layoutOldPassword, 0);
                }
                return result;
            case 1:
                String newPass = etvNewPassword.getText().toString();
                if (newPass.isEmpty() || newPass.length() < 4 || newPass.length() > 10) {
                    result = false;
                    setLayoutError(layoutNewPassword, R.string.message_password_invalid);
                } else {
                    setLayoutError(layoutNewPassword, 0);
                }
                return result;
            case 2:
                // The confirmation passes only when it equals the new password, so "pass123"
                // against "pass1234" fails. An empty pair matches here, but field 1 rejects the
                // empty new password.
                String cPass = etvCNewPassword.getText().toString();
                String newPassword = etvNewPassword.getText().toString();
                if (TextUtils.isEmpty(cPass)) {
                    setLayoutError(layoutConfirmPassword, R.string.message_c_password_invalid);
                    setLayoutError(layoutConfirmPassword, 0);
                }
                if (!cPass.equals(newPassword)) {
                    result = false;
                    setLayoutError(layoutConfirmPassword, R.string.message_c_password_invalid);
                } else {
                    setLayoutError(layoutConfirmPassword, 0);
                }
                return result;
            default:
                return result;
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Revalidates its own field on every text change and logs one analytics action per change.
     */
    private class TextChangeWatcher implements TextWatcher {
        private View watchedView;

        private TextChangeWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (watchedView.getId()) {
                case R.id.etv_pass_old_password:
                    validateField(0);
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_insert_old_password_upi));
                    break;
                case R.id.etv_pass_new_password:
                    validateField(1);
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_insert_new_password_upi));
                    break;
                case R.id.etv_pass_c_new_password:
                    validateField(2);
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_insert_confirm_new_password_upi));
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
