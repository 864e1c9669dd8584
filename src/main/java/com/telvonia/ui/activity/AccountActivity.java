/*
 * Runs the account sign-in screen. It first shows the main account fragment and swaps in the
 * sign-in fragment on request. Both fragments report back through the listener methods, and every
 * success or failure ends in completeSignIn. On success, completeSignIn stores the Parse session
 * token in an Android account, then either answers an AccountManager authenticator response or
 * sets the activity result. The sign-in fragment is the only one given a back stack entry, and
 * onBackPressed and onNewAccount rely on that count to choose between returning to the main
 * fragment and cancelling.
 */
package com.telvonia.ui.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.telvonia.R;
import com.telvonia.ui.base.TrackedActivity;
import com.telvonia.ui.fragment.AccountMainFragment;
import com.telvonia.ui.fragment.AccountSignInFragment;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.parse.ParseUser;

public class AccountActivity extends TrackedActivity implements AccountMainFragment.AuthListener,
		AccountSignInFragment.SignInListener {

	private final static String loggedInKey = AccountActivity.class.getName() + ".logged_in";

	/**
	 * Returns an explicit intent that starts this activity, with no extras added.
	 */
	public static Intent newIntent(Context context, Boolean loggedIn) {
		return new Intent(context, AccountActivity.class);
	}


	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		setContentView(R.layout.activity_account);

		// The first fragment goes in without a back stack entry, so a back press while it shows
		// ends the sign-in as a cancel.
		showFragment(AccountMainFragment.newInstance(), AccountMainFragment.class.getSimpleName(), "Sign In", false);

	}


	/**
	 * addToBackStack only chooses the slide animations here; whether an entry is recorded depends
	 * on the tag, as below.
	 */
	public void showFragment(Fragment fragment, String fragmentTag, String title, boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if (addToBackStack) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
					android.R.anim.slide_in_left, R.anim.slide_out_right);
		}
		fragmentTransaction.replace(R.id.fragment_container_account, fragment, fragmentTag);
		// Only the sign-in fragment gets a back stack entry, named by its tag; onNewAccount and
		// onBackPressed count on this to return to the main fragment.
		if (fragmentTag.equals(AccountSignInFragment.class.getSimpleName())) {
			fragmentTransaction.addToBackStack(fragmentTag);
		}

		fragmentTransaction.commit();
	}

	/**
	 * Finishes the activity after a sign-in attempt: false just finishes with RESULT_CANCELED,
	 * while true stores the account first and then reports it.
	 */
	private void completeSignIn(boolean result) {
		// Success?
		if (result) {
			Analytics.logAppEvent("FB_SIGN_IN", this);

			String accountName = getString(R.string.account_name);// New account

			//get session token and store in account.
			String sessionToken = ParseUser.getCurrentUser().getSessionToken();

			// Account name and type both come from string resources, so every sign-in writes to
			// the same account name and type on the device.
			final Account account = new Account(accountName, getString(R.string.account_type));

			AccountManager accountManager = AccountManager.get(this);
			// Sync is turned on only when the account is newly added; if an account with this name
			// already exists, addAccountExplicitly returns false, the stored token is replaced and
			// sync settings stay as they were.
			if (accountManager.addAccountExplicitly(account, sessionToken, null)) {
				ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
				ContentResolver.setSyncAutomatically(account, "com.telvonia", true);
			} else {
				accountManager.setPassword(account, sessionToken);
			}

			// Completing the sign in activity. Are we supposed to return a result ?
			AccountAuthenticatorResponse response = null;
			// A flow started by AccountManager passes its authenticator response in the launching
			// intent's extras; a plain start has none.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				response = extras.getParcelable(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
			}

			// With a response, the account name and type go back to the caller through onResult
			// instead of through an activity result.
			if (response != null) {
				final Bundle resultBundle = new Bundle();
				resultBundle.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
				resultBundle.putString(AccountManager.KEY_ACCOUNT_TYPE, getString(R.string.account_type));
				response.onResult(resultBundle);
				finish();
			} else {
				finishWithResult(true);
			}
		} else {
			finishWithResult(false);
		}
	}

	/**
	 * Complete sign in, report result.
	 *
	 * @param result result.
	 */
	private void finishWithResult(boolean result) {
		// The result intent carries no data; the caller only sees RESULT_OK or RESULT_CANCELED.
		Intent resultIntent = new Intent();
		if (result) {
			setResult(RESULT_OK, resultIntent);
		} else {
			setResult(RESULT_CANCELED, resultIntent);
		}
		finish();
	}

	@Override
	public void onAuthChanged(boolean authenticated) {
		// Reported by the main fragment; a false value cancels the whole sign-in and closes the
		// activity.
		completeSignIn(authenticated);
	}

	@Override
	public void onNewAccount(View view) {
		// With exactly one entry the sign-in fragment is on top, so popping it returns to the main
		// fragment.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			getSupportFragmentManager().popBackStack();
		}
		AppUtils.hideKeyboard(view);
	}

	@Override
	public void onLoginClick(View view) {
		// Although the flag is false, the sign-in tag makes showFragment record a back stack
		// entry.
		showFragment(new AccountSignInFragment(),
				AccountSignInFragment.class.getSimpleName(), "Sign In", false);
		AppUtils.hideKeyboard(view);
	}

	@Override
	public void onBackPressed() {
		// Both fragments are looked up by tag, and isAdded then tells which one is on screen,
		// because a replaced fragment held by a back stack entry can still be found.
		AccountMainFragment mainFragment = (AccountMainFragment) getSupportFragmentManager().findFragmentByTag(
				AccountMainFragment.class.getSimpleName());
		AccountSignInFragment signInFragment = (AccountSignInFragment) getSupportFragmentManager().findFragmentByTag(
				AccountSignInFragment.class.getSimpleName());
		// Read before popping; 0 means the main fragment is the root page, so this back press
		// means cancel.
		int backStack = getSupportFragmentManager().getBackStackEntryCount();

		if (mainFragment != null && mainFragment.isAdded()) {
			getSupportFragmentManager().popBackStack();
			if (backStack == 0) {
				// A cancelled sign-in finishes with RESULT_CANCELED and reports a cancel to any
				// authenticator response.
				Bundle extras = getIntent().getExtras();
				AccountAuthenticatorResponse response = extras != null
						? extras.<AccountAuthenticatorResponse>getParcelable(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
						: null;
				if (response != null) {
					response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
				}
				completeSignIn(false);
			}
		} else if (signInFragment != null && signInFragment.isAdded()) {
			getSupportFragmentManager().popBackStack();
		}

	}

	@Override
	public void onAuthenticated() {
		// Reported by the sign-in fragment after a successful login.
		completeSignIn(true);
	}

	@Override
	protected String getScreenName() {
		return "BaseAccountActivity";
	}
}
