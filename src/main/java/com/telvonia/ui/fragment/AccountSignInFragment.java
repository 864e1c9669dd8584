/*
 * Email sign-in screen. It checks that both fields are filled and that the network is connected,
 * then logs in with ParseUser.logInInBackground while a modal progress dialog shows. The login
 * callback closes the dialog through showError and, on success, calls the host's SignInListener
 * with onAuthChanged(true). Empty fields are reported through the same showError path with a
 * constructed ParseException. The host must implement SignInListener, and onCreateView must have
 * run before any click, since it creates pd.
 */
package com.telvonia.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.telvonia.R;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.helper.AppUtils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMTextInputEditText;
import mm.technomation.mmtext.MMTextInputLayout;

public class AccountSignInFragment extends TrackedFragment {

    private static final String TAG = AccountSignInFragment.class.getName();

    @BindView(R.id.etv_signin_user_name)
    MMTextInputEditText etvUserName;

    @BindView(R.id.etv_signin_password)
    MMTextInputEditText etvPassword;

    @BindView(R.id.input_name)
    MMTextInputLayout inputName;

    @BindView(R.id.input_password)
    MMTextInputLayout inputPassword;

    @BindView(R.id.btn_sign_in)
    MMButtonView btnSignIn;

    private SignInListener listener;

    /**
     * Created once in onCreateView and reused for every attempt; showError is the only place that
     * dismisses it.
     */
    ProgressDialog pd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_signin, container, false);
        ButterKnife.bind(this, view);

        // Enter in the password field acts like tapping sign-in, so it goes through the same
        // checks; only ACTION_DOWN counts, so the key-up does not click a second time.
        etvPassword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    btnSignIn.performClick();
                    return true;
                }
                return false;
            }
        });

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading");
        pd.setCancelable(false);

        return view;
    }


    /**
     * Always dismisses the progress dialog first, then shows an okay dialog only when
     * Analytics.getErrorMessage returns text. logIn calls it with every result, including a null
     * error after success.
     */
    public void showError(ParseException error) {
        pd.dismiss();
        String errorMessage = Analytics.getErrorMessage(error);


        if (errorMessage != null)
            DialogUtils.createOkayDialog(getActivity(), errorMessage, getString(R.string.alert_choice_okay), null).show();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without SignInListener fails at attach time.
        if (context instanceof SignInListener) {
            listener = (SignInListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @OnClick({R.id.btn_sign_in, R.id.btn_new_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_in:
                // isEmpty checks the raw text, so a username of only spaces passes here even
                // though logIn trims it.
                if (!TextUtils.isEmpty(etvUserName.getText()) && !TextUtils.isEmpty(etvPassword.getText())) {
                    if (AppUtils.isNetworkConnected()) {
                        logIn();
                    } else {
                        DialogUtils.showNoInternetAlert(getActivity());
                    }
                } else {
                    // Example: with both fields empty, the message has two lines, each starting
                    // with " *", one for the name and one for the password.
                    StringBuilder sb = new StringBuilder();
                    if (TextUtils.isEmpty(etvUserName.getText())) {
                        sb.append("\n *");
                        sb.append(getString(R.string.message_error_name_empty));
                    }
                    if (TextUtils.isEmpty(etvPassword.getText())) {
                        sb.append("\n *");
                        sb.append(getString(R.string.message_error_password_empty));
                    }
                    // Wraps the text in a ParseException so validation errors are shown by the
                    // same showError path as login errors.
                    showError(new ParseException(999, sb.toString()));
                }
                // Tracked on every tap, whether or not the checks passed.
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_sign_in_asi));
                break;
            case R.id.btn_new_account:
                listener.onNewAccount(view);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_new_asi));
                break;
        }


    }

    /**
     * Records only focus gains, with one analytics action per field.
     */
    @OnFocusChange({R.id.etv_signin_user_name, R.id.etv_signin_password})
    public void onFocusChanged(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etv_signin_user_name:
                if (hasFocus)
                    Analytics.trackUiAction("VIEW_EDIT_TEXT", getString(R.string.ga_user_name_asi));
                break;
            case R.id.etv_signin_password:
                if (hasFocus)
                    Analytics.trackUiAction("VIEW_EDIT_TEXT", getString(R.string.ga_password_asi));
                break;
        }
    }

    private void logIn() {
        pd.show();

        // The username is trimmed, but the password is sent exactly as typed.
        ParseUser.logInInBackground(etvUserName.getText().toString().trim(), etvPassword.getText().toString(), new LogInCallback() {
            @Override
            public void done(ParseUser parseUser, ParseException e) {
                // Runs on success too, so the dialog is closed before the listener hears of the
                // login.
                showError(e);
                if (e==null)
                    listener.onAuthChanged(true);
            }
        });

    }



    /**
     * onAuthChanged(true) follows a successful login; onNewAccount receives the new-account button
     * click.
     */
    public interface SignInListener {
        void onAuthChanged(boolean isAuthenticated);

        void onNewAccount(View view);
    }
}
