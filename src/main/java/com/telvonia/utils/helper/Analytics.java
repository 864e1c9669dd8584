/*
 * Static helpers shared across the app that report usage and errors, keep the signed-in user's
 * Parse records in step with the server, and drive a few dialogs. Events go to the tracker held by
 * GlobalController, to the Facebook app-event logger and, when reporting is enabled, to
 * Crashlytics, with reportError taking most swallowed Parse failures. The user detail, user
 * feature and membership expiry are read from the local datastore first, then fetched, created or
 * saved on the server when online, and pinned under the label "ALL_USER_DETAIL"; the synchronous
 * paths block while the network call runs. Background saves, fetches and lookups report back
 * through small callback classes, which call the package-private on... methods here.
 * registerParseSubclasses must run before any other Parse call, since it registers the model
 * classes, enables the local datastore these queries use, and sets up automatic users and the
 * default ACL.
 */
package com.telvonia.utils.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.telvonia.R;
import com.telvonia.models.parse.ParseCategory;
import com.telvonia.models.parse.ParseCategoryProduct;
import com.telvonia.models.parse.ParseCustomer;
import com.telvonia.models.parse.ParseExTran;
import com.telvonia.models.parse.ParseExternalFee;
import com.telvonia.models.parse.ParseExternalFeeRecord;
import com.telvonia.models.parse.ParseHilo;
import com.telvonia.models.parse.ParseInvoice;
import com.telvonia.models.parse.ParseMembership;
import com.telvonia.models.parse.ParseProduct;
import com.telvonia.models.parse.ParseSaleTran;
import com.telvonia.models.parse.ParseSku;
import com.telvonia.models.parse.ParseSkuTran;
import com.telvonia.models.parse.ParseUserDetail;
import com.telvonia.models.parse.ParseUserFeature;
import com.telvonia.models.parse.ParseV19DataMigration;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.update.ParseAppUtility;
import com.telvonia.utils.update.UpdateManager;
import com.onesignal.OneSignal;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMTextView;

import org.json.JSONException;

import java.io.File;

import timber.log.Timber;

public class Analytics {

    /**
     * Maps an internal event key to a Facebook app event; an unknown key logs nothing, though the
     * user ID is still set first, so a current Parse user is expected. The two Facebook sign cases
     * also start an asynchronous Graph "me" request and, if it succeeds, push the user's gender
     * and locale plus the current time as user properties.
     */
    public static void logAppEvent(String event, Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        AppEventsLogger.setUserID(ParseUser.getCurrentUser().getObjectId());
        switch (event) {
            case "APP_EVENT_BTN_TOTAL_AMOUNT":
                logger.logEvent("Show Payment Screen");
                break;
            case "APP_EVENT_BTN_SHOW_RECEIPT":
                logger.logEvent("Show Receipt Screen");
                break;
            case "APP_EVENT_BTN_RECEIPT_SAVED":
                logger.logEvent("Click Save Receipt");
                break;
            case "FB_SIGN_UP": {
                Bundle params = new Bundle();
                params.putString("Membership", "Trial");
                logger.logEvent("Sign Up", params);
                // The callback runs once the request started by executeAsync below completes; a
                // response carrying an error skips the property update silently.
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        (jsonObject, response) -> {
                            if (response.getError() == null) {
                                try {
                                    Bundle properties = new Bundle();
                                    // Whole seconds since the epoch, by integer division: 12345 ms
                                    // gives "12".
                                    properties.putString("$account_created_time",
                                            Long.toString(System.currentTimeMillis() / 1000));
                                    // getString throws JSONException when the profile lacks this
                                    // field, which drops the whole bundle, not just this property,
                                    // and sends the exception to reportError.
                                    properties.putString("$gender", jsonObject.getString("gender"));
                                    properties.putString("$language", jsonObject.getString("locale"));

                                    // Update the properties of the current user
                                    AppEventsLogger.updateUserProperties(properties, result -> {
                                    });
                                } catch (JSONException e) {
                                    reportError(e);
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Asks for many profile fields, though the callback reads only gender and locale.
                parameters.putString("fields", "id,name,email,cover,first_name,last_name,age_range,gender,locale,picture,timezone,updated_time,link");
                request.setParameters(parameters);
                // Returns at once; the "Sign Up" event above is logged whatever this request's
                // outcome.
                request.executeAsync();
            }
            break;
            // Same flow as sign-up, differing only in the logged event name.
            case "FB_SIGN_IN": {
                Bundle params = new Bundle();
                params.putString("Membership", "Trial");
                logger.logEvent("Sign In", params);
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        (jsonObject, response) -> {
                            if (response.getError() == null) {
                                try {
                                    Bundle properties = new Bundle();
                                    properties.putString("$account_created_time",
                                            Long.toString(System.currentTimeMillis() / 1000));
                                    properties.putString("$gender", jsonObject.getString("gender"));
                                    properties.putString("$language", jsonObject.getString("locale"));

                                    // Update the properties of the current user
                                    AppEventsLogger.updateUserProperties(properties, result -> {
                                    });
                                } catch (JSONException e) {
                                    Analytics.reportError(e);
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,cover,first_name,last_name,age_range,gender,locale,picture,timezone,updated_time,link");
                request.setParameters(parameters);
                request.executeAsync();
            }
            break;
            // Premium sign-in logs just the event, with no Graph request or user properties.
            case "PREMIUM_ACCOUNT_SIGN_IN": {
                Bundle params = new Bundle();
                params.putString("Membership", "PREMIUM");
                logger.logEvent("Sign In", params);
            }
            break;
        }

    }

    /**
     * Sends the throwable to Crashlytics when the config enables reporting, otherwise only prints
     * its stack trace; it never rethrows, so callers carry on after it.
     */
    public static void reportError(Throwable throwable) {
        if (AppSettings.getConfig().isReportingEnabled())
            Crashlytics.logException(throwable);
        else throwable.printStackTrace();
    }

    /**
     * Null names are ignored. The screen name is set on the shared tracker before the screen view
     * is sent, and it stays set there, so later hits from the same tracker also carry it.
     */
    public static void openScreenTrack(String screenName) {
        if (screenName != null) {
            GlobalController controller = GlobalController.getInstance();
            controller.getTracker().setScreenName(screenName);
            controller.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        }
    }


    /**
     * Turns a Parse error into text for the user: null input gives null, listed codes map to
     * string resources, and any other code falls back to the exception's own message. For example,
     * code 202 gives the message_error_code_202 string.
     */
    public static String getErrorMessage(ParseException e) {
        String message = null;
        if (e != null) {
            switch (e.getCode()) {
                case ParseException.USERNAME_TAKEN:
                    message = GlobalController.getAppContext()
                            .getString(R.string.message_error_code_202);
                    break;
                case ParseException.OBJECT_NOT_FOUND:
                    // Parse reports a failed login with the same code as a missing object, so the
                    // login state picks which of the two messages applies.
                    if (!isLoggedIn()) {
                        message = GlobalController.getAppContext()
                                .getString(R.string.message_error_code_101_invalid_login);
                    } else {
                        message = GlobalController.getAppContext()
                                .getString(R.string.message_error_code_101_object_not_found);
                    }
                    break;
                case ParseException.CONNECTION_FAILED:
                    message = GlobalController.getAppContext()
                            .getString(R.string.message_error_code_100);
                    break;
                case 1: // internal server error (parse-android 1.17.3 has no constant for it)
                    message = GlobalController.getAppContext()
                            .getString(R.string.message_error_code_1);
                    break;
                case 2:
                    message = GlobalController.getAppContext()
                            .getString(R.string.message_error_code_2);
                    break;
                case ParseException.USERNAME_MISSING:
                    message = GlobalController.getAppContext()
                            .getString(R.string.message_error_name_empty);
                    break;
                default:
                    message = e.getMessage();
                    break;
            }
        }
        return message;
    }

    /**
     * Records a button event labelled with the brochure-with-customer string; the next method
     * differs only in its label.
     */
    public static void trackPrintBrochureWithCustomer() {
        trackUiAction("VIEW_BUTTON", GlobalController.getAppContext()
                .getString(R.string.ga_print_brochure_with_customer));
    }

    public static void trackPrintBrochure() {
        trackUiAction("VIEW_BUTTON", GlobalController.getAppContext()
                .getString(R.string.ga_print_brochure));
    }


    /**
     * Sends a UI event whose category is always ga_ui_category and whose action comes from
     * viewType; "VIEW_LAYOUT" and any unrecognised type both get the layout action. Example:
     * ("VIEW_SWITCH", label) sends the switch action with that label.
     */
    public static void trackUiAction(String viewType, String label) {
        String action;
        switch (viewType) {
            case "VIEW_BUTTON":
                action = GlobalController.getAppContext()
                        .getString(R.string.ga_action_button);
                break;
            case "VIEW_CHECK_BOX":
                action =
                        GlobalController.getAppContext().getString(R.string.ga_action_checkbox);
                break;
            case "VIEW_EDIT_TEXT":
                action = GlobalController.getAppContext()
                        .getString(R.string.ga_action_edit_text);
                break;
            case "VIEW_SWITCH":
                action = GlobalController.getAppContext()
                        .getString(R.string.ga_action_switch);
                break;
            case "VIEW_LAYOUT":
            default:
                action = GlobalController.getAppContext()
                        .getString(R.string.ga_action_layout);
                break;
        }

        GlobalController.getInstance()
                .getTracker()
                .send(new HitBuilders.EventBuilder()
                        .setCategory(GlobalController.getAppContext()
                                .getString(R.string.ga_ui_category))
                        .setAction(action)
                        .setLabel(label)
                        .build());
    }


    /**
     * Offline, does nothing. A pinned feature is refreshed with a blocking fetch; without one,
     * createLocalUserFeature looks it up or makes it. A failed fetch is reported and the pinned
     * copy is left as it was.
     */
    public static void syncUserFeature() {
        if (AppUtils.isNetworkConnected()) {
            ParseUserFeature localUserFeature = getLocalUserFeature();
            try {
                if (localUserFeature != null) {
                    localUserFeature.fetch();
                } else {
                    createLocalUserFeature();
                }
            } catch (ParseException e) {
                Analytics.reportError(e);
            }
        }
    }

    /**
     * Looks up the current user's feature on the server; any query failure, including finding
     * none, is swallowed and leaves feature null, which leads to creating and saving a new one for
     * the current user. A found one is fetched instead. Either way it is pinned under the same
     * label as the user detail, so local queries find it.
     */
    private static void createLocalUserFeature() {
        if (AppUtils.isNetworkConnected()) {
            ParseQuery<ParseUserFeature> query = ParseUserFeature.queryForCurrentUser();
            ParseUserFeature feature = null;
            try {
                feature = query.getFirst();
            } catch (ParseException e) {
            }
            try {
                if (feature == null) {
                    feature = new ParseUserFeature();
                    feature.setUser(ParseUser.getCurrentUser());
                    feature.save();
                } else {
                    feature.fetch();
                }

                feature.pin("ALL_USER_DETAIL");
            } catch (ParseException e1) {
                Analytics.reportError(e1);
            }
        }
    }

    /**
     * Reads only the local datastore. When nothing is pinned, getFirst throws, the exception goes
     * to reportError, and null is returned, which syncUserFeature takes as the cue to create one.
     */
    public static ParseUserFeature getLocalUserFeature() {
        ParseUserFeature feature = null;
        ParseQuery<ParseUserFeature> query = ParseUserFeature.queryForCurrentUser();
        query.fromLocalDatastore();
        try {
            feature = query.getFirst();
        } catch (ParseException e) {
            Analytics.reportError(e);
        }
        return feature;
    }

    /**
     * True when the local datastore holds no detail owned by the current user. A failed count is
     * only logged and leaves count at 0, so an error also reads as missing.
     */
    public static boolean isUserDetailMissingLocally() {
        ParseQuery<ParseUserDetail> query = ParseUserDetail.queryUserDetails();
        query.whereEqualTo("owner", ParseUser.getCurrentUser());
        query.fromLocalDatastore();

        int count = 0;
        try {
            count = query.count();
        } catch (ParseException e) {
            Timber.d("isEmptyUserDetailInLocalDB: " + e);
        }
        return count <= 0;
    }

    /**
     * Tries the pinned copy first; when getFirst throws, typically because none is pinned, it
     * falls back to fetchOrCreateUserDetail, which can itself return null, so the result may be
     * null.
     */
    public static ParseUserDetail getUserDetail() {
        ParseQuery<ParseUserDetail> query = ParseUserDetail.queryUserDetails();
        query.whereEqualTo("owner", ParseUser.getCurrentUser());
        query.fromLocalDatastore();

        ParseUserDetail userDetail = null;
        try {
            userDetail = query.getFirst();
        } catch (ParseException e) {
            userDetail = fetchOrCreateUserDetail();
        }
        return userDetail;
    }

    /**
     * Uses the user's editable footer when it is non-empty; a null detail, null footer or empty
     * footer all give the default label built by DialogUtils.createIconText.
     */
    public static CharSequence getCompanyFooter() {
        ParseUserDetail userDetail = getUserDetail();
        String footer = userDetail == null ? null : userDetail.getFooterIfEditable();
        if (TextUtils.isEmpty(footer)) {
            return DialogUtils.createIconText(GlobalController.getAppContext()
                    .getString(R.string.label_company_footer));
        } else {
            return new SpannableString(footer);
        }
    }


    /**
     * Returns the query's count, or 0 after reporting a failure, so a failure and an empty result
     * look the same to the caller.
     */
    public static int countQuery(ParseQuery<? extends ParseObject> query) {
        int result = 0;
        try {
            result = query.count();
        } catch (ParseException e) {
            Analytics.reportError(e);
        }
        return result;
    }

    /**
     * With automatic users enabled in registerParseSubclasses, getCurrentUser can return an
     * anonymous user that has no objectId until saved, so both checks are needed to mean a user
     * known to the server.
     */
    public static boolean isLoggedIn() {
        return ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().getObjectId() != null;
    }


    /**
     * Goes to the server only when online and no detail is pinned locally; otherwise it returns
     * null even if a local copy exists. A server match is pinned and returned. When the server has
     * none, an empty, unexpired detail owned by the current user is saved and pinned. Other server
     * errors return null, while a failed save is reported and the unsaved object is still
     * returned.
     */
    private static ParseUserDetail fetchOrCreateUserDetail() {
        ParseQuery<ParseUserDetail> query = ParseUserDetail.queryUserDetails();
        query.whereEqualTo("owner", ParseUser.getCurrentUser());
        query.fromLocalDatastore();
        int localCount = Analytics.countQuery(query);

        ParseUserDetail userDetail = null;
        if (AppUtils.isNetworkConnected() && localCount == 0) {
            // A fresh query without fromLocalDatastore, so this one asks the server.
            query = ParseUserDetail.queryUserDetails();
            query.whereEqualTo("owner", ParseUser.getCurrentUser());
            try {
                userDetail = query.getFirst();
                // Pinning under this label is what lets the later local queries in getUserDetail
                // and isUserDetailMissingLocally find it.
                userDetail.pin("ALL_USER_DETAIL");
            } catch (ParseException e) {
                if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {

                    // Create empty user detail
                    userDetail = new ParseUserDetail();
                    userDetail.setOwner(ParseUser.getCurrentUser());

                    userDetail.setExpired(false);
                    try {
                        userDetail.save();
                        userDetail.pin("ALL_USER_DETAIL");
                    } catch (ParseException e1) {
                        Analytics.reportError(e1);
                    }
                }
            }
        }
        return userDetail;
    }

    /**
     * With no expiry saved yet, the refresh runs here and blocks, so an expiry exists before the
     * message update below; otherwise it is handed to the background request. The expire message
     * is updated in both cases, from whatever expiry is saved at that moment, which in the
     * background case may still be the earlier one.
     */
    public static void syncMembership() {
        if (AppPreferences.isExpiryUnset() && AppUtils.isNetworkConnected()) {
            requestMembershipSync();
        } else {
            AppUtils.requestMembershipSync();
        }
        AppPreferences.updateExpireMessage();
    }

    /**
     * The membership refresh itself: what syncMembership runs at once while no expiry is saved, and the
     * sync adapter runs in the background for the request syncMembership makes otherwise.
     */
    public static void requestMembershipSync() {
        {
            ParseQuery<ParseMembership> query = ParseMembership.queryForCurrentUser();
            // Newest update first, so getFirst returns the most recently updated membership of the
            // current user.
            query.orderByDescending("updatedAt");
            try {
                ParseUserDetail userDetail = getUserDetail();
                // Refreshes the detail from the server so the expired flag read below is current.
                userDetail.fetch();
                ParseMembership membership = query.getFirst();

                ParseObject type = membership.getMemberType();
                String welcomeMessage = null;
                if (type != null) {
                    // The member type pointer may hold no data yet; fetchIfNeeded loads it only
                    // then, so the welcome message can be read.
                    type.fetchIfNeeded();
                    welcomeMessage = type.
                            getString("welcomeMessage");
                }

                boolean isExpired = userDetail.isExpired();
                // Saves expiry date, expired flag and welcome message together; the message is
                // null when the membership has no type. Any ParseException above, such as no
                // membership found, skips the save entirely and is reported.
                AppPreferences.saveExpiry(membership.getExpireDate(), isExpired, welcomeMessage);
            } catch (ParseException e) {
                Analytics.reportError(e);
            }
        }
    }

    /**
     * Offline, does nothing. Makes sure a detail exists, then either pushes local edits or pulls
     * the server copy; both paths run in the background and finish in onUserDetailSaved or
     * onUserDetailFetched.
     */
    public static void syncUserDetail() {
        if (AppUtils.isNetworkConnected()) {
            // When nothing is pinned, this creates or fetches one and pins it, so getUserDetail
            // below finds it locally.
            if (isUserDetailMissingLocally()) {
                fetchOrCreateUserDetail();
            }
            ParseUserDetail userDetail = getUserDetail();
            if (userDetail == null) {
                return;
            }
            // Push unsaved local changes, otherwise refresh from the server
            if (userDetail.isDraft()) {
                // The flag is cleared before saving so the server copy is stored as not draft;
                // onUserDetailSaved sets it back if the save fails, so the edits are retried on
                // the next sync.
                userDetail.setDraft(false);
                userDetail.saveInBackground(new SaveUserDetailCallback(userDetail));

            } else {
                userDetail.fetchInBackground(new FetchUserDetailCallback(userDetail));
            }
        }
    }

    /**
     * On a failed save, marks the detail draft again and re-pins it so the next syncUserDetail
     * takes the save path again; success needs nothing more.
     */
    static final void onUserDetailSaved(ParseUserDetail userDetail, ParseException e) {
        if (e != null) {
            userDetail.setDraft(true);
            userDetail.pinInBackground("ALL_USER_DETAIL");
        }
    }

    /**
     * Only a successful fetch re-pins the refreshed detail; on failure the pinned copy stays as it
     * was.
     */
    static final void onUserDetailFetched(ParseUserDetail userDetail, ParseObject object, ParseException e) {
        if (e == null) {
            userDetail.pinInBackground("ALL_USER_DETAIL");
        }
    }


    /**
     * getPackageInfo throws when the Facebook app is not installed, so success opens the page in
     * that app and the exception branch opens the page's web address instead. Each branch records
     * a different screen name before the activity starts.
     */
    public static void openFacebookPage(Context c) {
        Intent facebook;
        try {
            c.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            facebook = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000"));
            facebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Analytics.openScreenTrack("GO to FB Page inside App");
        } catch (Exception e) {
            facebook = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplepage/"));
            Analytics.openScreenTrack("GO to FB Page inside Browser");
        }

        c.startActivity(facebook);
    }

    /**
     * The tracker user ID is always set, so later hits carry it; OneSignal tags and the
     * Crashlytics user identifier are set only when reporting is enabled. Needs a current user
     * with an objectId, which onAppCreateEnd checks through isLoggedIn.
     */
    public static void setupAnalyticsUser() {
        GlobalController.getInstance().getTracker()
                .set("&uid", ParseUser.getCurrentUser().getObjectId());
        if (AppSettings.getConfig().isReportingEnabled()) {
            String appType = GlobalController.getAppContext().getResources()
                    .getString(R.string.app_name_unicode);

            OneSignal.sendTag("type", appType);
            OneSignal.sendTag("objectId", ParseUser.getCurrentUser().getObjectId());

            Crashlytics.setUserIdentifier(ParseUser.getCurrentUser().getObjectId());
        }
    }

    /**
     * Shown only when a user detail exists and has no phone. The welcome text is the membership
     * welcome message saved by requestMembershipSync. Window setup, the OK handler and showing the
     * dialog all happen only when the dialog has a window, so a null window means nothing appears.
     */
    public static void showPhoneInputDialog(final Context context) {
        ParseUserDetail userDetail = getUserDetail();
        if (userDetail != null && TextUtils.isEmpty(userDetail.getPhone())) {
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading");
            pDialog.setCancelable(false);
            final Dialog phoneInputDialog =
                    new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            phoneInputDialog.setContentView(R.layout.layout_phone_input_dialog);
            MMTextView welcome =
                    (MMTextView) phoneInputDialog.findViewById(R.id.tv_welcome_message);
            welcome.setMyanmarText(AppPreferences.getWelcomeMessage());
            final MMButtonView okButton = (MMButtonView) phoneInputDialog.findViewById(R.id.btn_okay);
            final EditText phoneNumberDialogUserInput =
                    (EditText) phoneInputDialog.findViewById(R.id.edt_phone_dialog_user_input);

            WebView webView = (WebView) phoneInputDialog.findViewById(R.id.webView);

            // A transparent background lets the translucent dialog show through behind the bundled
            // HTML page.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.loadUrl("file:///android_asset/htmls/name.html");

            final Window window = phoneInputDialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams wlmp = window.getAttributes();
                // dimAmount ranges from 0, no dimming, to 1, fully dark; it takes effect only with
                // FLAG_DIM_BEHIND, set on the next line.
                wlmp.dimAmount = 0.7f;
                wlmp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlmp);

                okButton.setOnClickListener(v -> {
                    Timber.d("onClick: ");
                    String phoneNo = phoneNumberDialogUserInput.getText().toString();
                    // A number is accepted only if non-empty, matched by Patterns.PHONE and at
                    // least 10 characters long; a 9-character number is rejected with the
                    // invalid-phone toast even when the pattern matches.
                    if (!TextUtils.isEmpty(phoneNo) && Patterns.PHONE.matcher(phoneNo).matches()
                            && phoneNo.length() >= 10) {
                        if (AppUtils.isNetworkConnected()) {
                            pDialog.show();
                            // The number is saved only if no detail on the server already has it;
                            // the progress dialog stays up until PhoneLookupCallback runs.
                            ParseQuery<ParseUserDetail> query = ParseUserDetail.queryUserDetails();
                            query.whereEqualTo("phone",
                                    phoneNo);

                            query.getFirstInBackground(new PhoneLookupCallback(pDialog, phoneNo,
                                    context, phoneInputDialog));
                        } else {
                            DialogUtils.showNoInternetAlert(context);
                        }
                    } else {
                        mm.technomation.mmtext.ToastUtils.makeText(context,
                                context.getResources().getString(R.string.message_phone_invalid),
                                Toast.LENGTH_LONG).show();
                    }
                });
                phoneInputDialog.setCanceledOnTouchOutside(false);
                phoneInputDialog.setCancelable(false);
                phoneInputDialog.show();
            }
        }


    }

    /**
     * Handles the lookup result with the usual sense reversed: OBJECT_NOT_FOUND means the number
     * is free, so it is set on the current user's detail and saved in the background, with the
     * progress dialog shown again until PhoneSaveCallback runs. A found detail means the number is
     * taken, and any other error is shown as is.
     */
    static final void onPhoneLookupResult(ProgressDialog pDialog, String phoneNo, Context context, Dialog phoneInputDialog, ParseUserDetail object, ParseException exception) {

        pDialog.dismiss();
        if (exception != null) {
            if (exception.getCode() == ParseException.OBJECT_NOT_FOUND) {
                ParseUserDetail userDetail = getUserDetail();
                userDetail.setPhone(phoneNo);
                pDialog.show();
                userDetail.saveInBackground(new PhoneSaveCallback(context,
                        pDialog, phoneInputDialog));
            } else {
                DialogUtils.showParseError(context, exception);
            }
        } else {
            // Built locally with code 999 and the already-taken message so that showParseError can
            // display it like a server error.
            ParseException parseException = new ParseException(999,
                    context.getResources()
                            .getString(R.string.message_error_code_999_phone_already));
            DialogUtils.showParseError(context, parseException);
        }
    }

    /**
     * Success toasts and closes both dialogs; failure closes only the progress dialog and shows
     * the error, leaving the input dialog open for another try.
     */
    static final void onPhoneSaved(Context context, ProgressDialog pDialog, Dialog phoneInputDialog, ParseException exception) {
        if (exception == null) {
            mm.technomation.mmtext.ToastUtils.makeText(context,
                    context.getResources()
                            .getString(R.string.save_phone_successfully),
                    Toast.LENGTH_LONG)
                    .show();
            pDialog.dismiss();
            phoneInputDialog.dismiss();
        } else {
            pDialog.dismiss();
            DialogUtils.showParseError(context, exception);
        }
    }

    /**
     * Each call records the download-finished event before building the intent. The APK path is
     * exposed through FileProvider, whose authority, package name plus the fixed suffix, has to
     * match a provider declared in the manifest or getUriForFile throws.
     */
    public static Intent createInstallIntent() {
        Analytics.reportUpdateDownloadFinished();
        Intent install = new Intent(Intent.ACTION_VIEW);
        String authority = GlobalController.getAppContext().getPackageName() +
                ".my.package.name.provider";
        Uri contentURI = FileProvider.getUriForFile(GlobalController.getAppContext(), authority,
                new File(UpdateManager.apkPath));

        install.setDataAndType(contentURI,
                "application/vnd.android.package-archive");
        // setFlags replaces all flags, so it must come before addFlags; the other order would drop
        // the read grant that lets the installer open the content URI.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return install;
    }

    /**
     * Returns true when no update is ready, so the caller may carry on, and false when an install
     * dialog is shown; a ready forced update, for instance, returns false. A forced update offers
     * proceed, which installs, or exit, which ends the process with status 1. An optional one goes
     * through UpdateDialogListener. Neither dialog can be cancelled or dismissed by touching
     * outside, so a button must be chosen.
     */
    public static boolean checkForUpdate(Context context) {
        boolean isReadyToInstall = UpdateManager.getInstance().isReadyToInstall();
        if (isReadyToInstall) {
            if (UpdateManager.getInstance().isForceInstall()) {
                DialogUtils.YesNoListener listener = new DialogUtils.YesNoListener() {

                    @Override
                    public void onYes() {
                        context.startActivity(Analytics.createInstallIntent());
                    }

                    @Override
                    public void onNo() {
                        System.exit(1);
                    }
                };

                Dialog updateDialog = DialogUtils
                        .createHandIconDialog(context,
                                context.getResources().getString(R.string.install_confirm_message_silence_force),
                                context.getResources().getString(R.string.alert_choice_proceed),
                                context.getResources().getString(R.string.alert_choice_exit),
                                listener);
                updateDialog.setCancelable(false);
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.show();

            } else {
                UpdateDialogListener listener = new UpdateDialogListener(context);
                Dialog updateDialog = DialogUtils
                        .createYesNoIconDialog(context,
                                context.getResources().getString(R.string.install_confirm_message_silence_optional),
                                context.getResources().getString(R.string.alert_choice_yes),
                                context.getResources().getString(R.string.alert_choice_no),
                                listener);
                updateDialog.setCancelable(false);
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.show();
            }

        } else {
            // Nothing is ready to install, so this only requests a background update sync.
            AppUtils.requestUpdateSync();
        }
        return !isReadyToInstall;
    }

    /**
     * Starts the installer for the downloaded APK; called from UpdateDialogListener.onYes.
     */
    static final void installUpdate(Context context) {
        context.startActivity(createInstallIntent());
    }

    /**
     * Sends an event with the silent-update category and label and the APK-download-finished
     * action.
     */
    public static void trackUpdateDownloadFinished() {
        GlobalController controller = GlobalController.getInstance();

        controller.getTracker()
                .send(new HitBuilders.EventBuilder()
                        .setCategory(GlobalController.getAppContext().getString(
                                R.string.ga_silence_category))
                        .setLabel(
                                GlobalController.getAppContext().getString(
                                        R.string.ga_silence_update_label))
                        .setAction(GlobalController.getAppContext().getString(
                                R.string.ga_finish_update_apk_download)).build());
    }

    /**
     * Sends the same event as trackUpdateDownloadFinished; called from createInstallIntent, so
     * each built install intent counts once.
     */
    private static void reportUpdateDownloadFinished() {
        GlobalController controller = GlobalController.getInstance();

        controller.getTracker()
                .send(new HitBuilders.EventBuilder()
                        .setCategory(GlobalController.getAppContext().getString(
                                R.string.ga_silence_category))
                        .setLabel(
                                GlobalController.getAppContext().getString(
                                        R.string.ga_silence_update_label))
                        .setAction(GlobalController.getAppContext().getString(
                                R.string.ga_finish_update_apk_download)).build());
    }

    /**
     * Every ParseObject subclass must be registered before Parse.initialize, so the registrations
     * come first.
     */
    public static void registerParseSubclasses() {
        ParseObject.registerSubclass(ParseUserDetail.class);
        ParseObject.registerSubclass(ParseMembership.class);
        ParseObject.registerSubclass(ParseUserFeature.class);

        ParseObject.registerSubclass(ParseCustomer.class);
        ParseObject.registerSubclass(ParseProduct.class);
        ParseObject.registerSubclass(ParseSku.class);
        ParseObject.registerSubclass(ParseCategory.class);
        ParseObject.registerSubclass(ParseCategoryProduct.class);
        ParseObject.registerSubclass(ParseSaleTran.class);
        ParseObject.registerSubclass(ParseExTran.class);
        ParseObject.registerSubclass(ParseSkuTran.class);
        ParseObject.registerSubclass(ParseInvoice.class);
        ParseObject.registerSubclass(ParseExternalFee.class);
        ParseObject.registerSubclass(ParseExternalFeeRecord.class);
        ParseObject.registerSubclass(ParseHilo.class);
        ParseObject.registerSubclass(ParseV19DataMigration.class);

        ParseObject.registerSubclass(ParseAppUtility.class);
        // Initialize Parse with the local data store enabled
        Parse.initialize(new Parse.Configuration.Builder(GlobalController.getAppContext())
                .applicationId("YOUR_PARSE_APPLICATION_ID")
                .server(AppSettings.getServerUrl())
                .enableLocalDataStore()
                .build());

        // Lets getCurrentUser return an anonymous local user instead of null before sign-in; that
        // user has no objectId until saved, which isLoggedIn checks.
        ParseUser.enableAutomaticUser();

        // New objects default to no public read, and the true argument adds read and write access
        // for the current user.
        ParseACL defaultACL = new ParseACL();
        defaultACL.setPublicReadAccess(false);
        ParseACL.setDefaultACL(defaultACL, true);
    }

    /**
     * Removes every planted Timber tree, so later Timber calls, such as those in this class,
     * output nothing.
     */
    public static void flushLogs() {
        Timber.uprootAll();
    }

    /**
     * Sets analytics identities only for a user saved on the server, since setupAnalyticsUser
     * reads its objectId.
     */
    public static void onAppCreateEnd() {
        if (isLoggedIn()) setupAnalyticsUser();
    }
}
