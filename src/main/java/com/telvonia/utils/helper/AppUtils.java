/*
 * Static helpers for storage permission, the soft keyboard, connectivity and running-service
 * checks, turning phone contacts into customers, and starting sync work. Most helpers use
 * GlobalController's application context, not a passed-in Context. The two-way, update and
 * membership sync requests all target the "com.telvonia" authority with the account from
 * getAccount, which ensureAccountExists creates after login. resetOnVersionChange does the upgrade
 * work and then saves getBuildCode, so isUpdateRequired turns false until the build code rises
 * again.
 */
package com.telvonia.utils.helper;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telvonia.R;
import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.Customer;
import com.telvonia.sync.migration.FirstTimeRestoreService;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.CustomException;
import com.telvonia.utils.db.RetailDatabaseHelper;
import com.telvonia.utils.task.CustomerSyncTask;
import com.telvonia.utils.update.UpdateManager;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mm.technomation.mmtext.a.f_2;

public class AppUtils {

    /**
     * isUpdateRequired compares this value with the saved app version.
     */
    public static int getBuildCode() {
        return 69;
    }

    /**
     * Below API 23 this always returns true. Otherwise, if the permission is missing, it returns
     * false at once and asks for it asynchronously, so the caller must retry after the Activity
     * receives the result for request code 123. The context is cast to Activity, so it must be
     * one.
     */
    @TargetApi(16)
    public static boolean ensureStoragePermission(final Context context) {
        boolean havePermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                havePermission = false;
                // After an earlier denial, a dialog explains the need first. The request is made
                // only from its positive button, so cancelling leaves the permission unrequested.
                if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("External storage permission is necessary");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(16)
                        public void onClick(DialogInterface dialog, int which) {
                            android.support.v4.app.ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        }
                    });
                    builder.create().show();
                } else {
                    android.support.v4.app.ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                }
            }
        }
        return havePermission;
    }


    /**
     * On interruption this reports the error and restores the interrupt flag, then returns even
     * though the latch may not have reached zero. Callers therefore cannot assume the awaited work
     * finished.
     */
    public static void awaitLatch(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Analytics.reportError(e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Either starts the restore service or requests a two-way sync, never both in one call.
     */
    public static void startRestoreOrSync() {
        if (FirstTimeRestoreService.isRestoreNeeded()) {
            Context context = GlobalController.getAppContext();

            Intent intent = new Intent(context, FirstTimeRestoreService.class);
            context.startService(intent);
        } else {
            requestTwoWaySync();
        }
    }

    /**
     * Returns the first character of the trimmed text, or null for null or blank input. When h.a
     * returns true for the input, the character is taken instead from f_2.a applied to the
     * untrimmed input. Example, when h.a is false: "  apple " gives 'a', and "   " gives null.
     */
    public static Character toFirstChar(String inputString) {
        if (inputString != null) {
            String trimename = inputString.trim();
            if (mm.technomation.mmtext.a.h.a(inputString)) {
                trimename = f_2.a(inputString);
            }
            return TextUtils.isEmpty(trimename) ? null
                    : trimename.charAt(0);
        }
        return null;
    }

    /**
     * Needs all three: RESULT_OK, a non-null Intent, and extras on it.
     */
    public static boolean isResultOk(int resultCode, Intent data) {
        return data != null && data.getExtras() != null && resultCode == Activity.RESULT_OK;
    }

    /**
     * No connectivity service, or no active network, counts as offline.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) GlobalController.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        return false;
    }

    /**
     * Example: a saved version of 68 against a build code of 69 gives true, and it stays true
     * until resetOnVersionChange saves 69.
     */
    public static boolean isUpdateRequired() {
        return getBuildCode() > AppPreferences.getAppVersion();
    }

    /**
     * getDir creates the private directory if it is absent; deleteRecursively then removes it
     * together with its files.
     */
    private static void clearPrintCache() {
        File printCache = GlobalController.getAppContext().getDir("printBitmaps", Context.MODE_PRIVATE);
        AppUtils.deleteRecursively(printCache);
    }

    /**
     * Every call clears the print cache and starts the customer sync task. The upgrade steps run
     * only while an update is required. The version is saved last, so if an earlier step throws,
     * the steps run again on the next call.
     */
    public static void resetOnVersionChange() {
        clearPrintCache();
        CustomerSyncTask.start();
        if (isUpdateRequired()) {
            UpdateManager.getInstance().clearUpdate();
            ProductMapper.getInstance().refreshProductNames();
            AppPreferences.saveAppVersion(getBuildCode());
        }
    }

    public static void showKeyboard(EditText editField) {
        InputMethodManager imm = (InputMethodManager) GlobalController.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * be hidden.
     */
    public static void hideKeyboard(View keyboardView) {
        InputMethodManager imm = (InputMethodManager) GlobalController.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keyboardView.getWindowToken(), 0);
        }
    }

    /**
     * Builds one Customer per contact that has a phone number, in primary sort order, with all its
     * numbers, one address, no object id and no email. If contacts permission is missing, the
     * SecurityException is logged and the customers read so far are returned; that list is empty
     * when the first query fails.
     */
    public static List<Customer> readContacts() {
        List<Customer> customers = new ArrayList<>();
        try {
            ContentResolver cr = GlobalController.getAppContext().getContentResolver();
            Cursor cur = cr.query(ContactColumns.CONTACTS_URI, ContactColumns.CONTACT_PROJECTION, null, null, ContactsContract.Contacts.SORT_KEY_PRIMARY);
            // The main cursor is always closed once it has been read.
            if (cur != null) try {
                while (cur.moveToNext()) {
                    // Indexes 0 and 2 follow CONTACT_PROJECTION and select _ID and DISPLAY_NAME.
                    String id = cur.getString(0);
                    String name = cur.getString(2);
                    // Contacts without a phone number never become customers.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor phoneCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        List<String> phoneNos = new ArrayList<>();
                        if (phoneCur != null) {
                            while (phoneCur.moveToNext()) {
                                String phoneNo = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                phoneNos.add(phoneNo);
                            }
                            phoneCur.close();
                        }
                        // Query the postal addresses of the contact; the last one is kept
                        String[] whereNameParams = new String[]{id,
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
                        Cursor address = cr.query(ContactsContract.Data.CONTENT_URI, null,
                                ContactsContract.Data.CONTACT_ID + " = ?" + " AND " + ContactsContract.Data.MIMETYPE + " = ?", whereNameParams, null);

                        // Stays empty when the contact has no postal-address row.
                        String addressString = "";
                        if (address != null) {
                            while (address.moveToNext()) {
                                addressString = address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                            }
                            address.close();
                        }
                        // The contact's _ID string becomes the customer's integer id.
                        Customer customer = ((Customer.Builder) new Customer.Builder()
                                .setObjectId(null))
                                .setId(Integer.parseInt(id))
                                .setName(name)
                                .setEmail(null)
                                .setAddress(addressString)
                                .setPhoneNumbers(phoneNos)
                                .build();
                        customers.add(customer);
                    }
                }
            } finally {
                cur.close();
            }
        } catch (SecurityException se) {
            timber.log.Timber.d("readContacts: " + se);
        }

        return customers;
    }

    /**
     * SyncHelper.isNotSyncAdapterUri reads this same parameter, so a URI flagged here makes that
     * method return false.
     */
    public static Uri withSyncAdapterFlag(Uri uri, boolean isSyncAdapter) {
        return isSyncAdapter ? uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build() : uri;
    }

    /**
     * Example: "table_product", true and 5 append
     * ?TABLE_TO_SHIFT_POSITION=table_product&IS_FROM_SERVER=true&SHIFT_VALUE=5.
     */
    public static Uri withShiftParams(Uri uri, String tableToShift, boolean isFromServer, int shiftValue) {
        uri = uri.buildUpon().appendQueryParameter("TABLE_TO_SHIFT_POSITION", tableToShift).build();
        uri = uri.buildUpon().appendQueryParameter("IS_FROM_SERVER", String.valueOf(isFromServer)).build();
        return uri.buildUpon().appendQueryParameter("SHIFT_VALUE", String.valueOf(shiftValue)).build();
    }

    public static Uri withMigrateParams(Uri uri, String tableToMigrate) {
        return uri.buildUpon().appendQueryParameter("TABLE_TO_MIGRATE_POSITION", tableToMigrate).build();
    }

    /**
     * Returns null until an account of the app's type exists; ensureAccountExists tests for
     * exactly that null.
     */
    public static Account getAccount() {
        AccountManager accountManager = AccountManager.get(GlobalController.getAppContext());
        Account accounts[] = accountManager.getAccountsByType(GlobalController.getAppContext().getString(R.string.account_type));
        return accounts.length == 0 ? null : accounts[0];
    }

    /**
     * Matches running services by FirstTimeRestoreService's class name; a missing activity service
     * counts as not running.
     */
    public static boolean isRestoreServiceRunning() {
        ActivityManager manager = (ActivityManager) GlobalController.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {

            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

                if (FirstTimeRestoreService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The authority and account are the same as in the update and membership requests; only the
     * extras key differs.
     */
    private static void requestTwoWaySync() {
        Bundle extras = new Bundle();
        extras.putLong("TWO_WAY_SYNC_STATUS", 0L);
        Account account = getAccount();
        ContentResolver.requestSync(account, "com.telvonia", extras);
    }

    /**
     * Does nothing unless the update manager reports a pending download.
     */
    public static void requestUpdateSync() {
        if (UpdateManager.getInstance().hasPendingDownload()) {
            Account account = getAccount();
            Bundle extras = new Bundle();
            extras.putString("UPDATE_STATUS", "UPDATE_STATUS");
            ContentResolver.requestSync(account, "com.telvonia", extras);
        }
    }

    /**
     * A null model counts as empty; isValidModel below treats null as invalid.
     */
    public static boolean isEmptyModel(AbstractModel model) {
        return model == null || model.isEmpty();
    }

    public static boolean isValidModel(AbstractModel model) {
        return model != null && model.isValid();
    }

    /**
     * Returns false for directories as well as for missing paths.
     */
    public static boolean isExistingFile(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. A failed delete is
     * reported and the walk continues; null input does nothing.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null
                    && fileOrDirectory.listFiles().length > 0) {
                File allSubFiles[] = fileOrDirectory.listFiles();
                for (File deletedFileOrDirectory : allSubFiles) {
                    AppUtils.deleteRecursively(deletedFileOrDirectory);
                }
            }
            if (fileOrDirectory.exists() && !fileOrDirectory.delete()) {
                Analytics.reportError(new CustomException("can not deleteParseItem file inside deleteRecursiveInDir()"));
            }
        }
    }

    public static void requestMembershipSync() {
        Bundle extras = new Bundle();
        extras.putLong("SYNC_MEMBERSHIP", 0L);
        ContentResolver.requestSync(getAccount(), "com.telvonia", extras);
    }

    /**
     * Order: analytics id reset to guest, preferences cleared, database helper closed,
     * ALL_USER_DETAIL objects unpinned, then deleteCacheSiblings. An unpin failure is reported and
     * the remaining steps still run.
     */
    public static void logoutUser() {
        GlobalController.getInstance().getTracker().set("&uid", "GUEST_USER");
        AppPreferences.clearPreferences();
        RetailDatabaseHelper.getInstance(GlobalController.getAppContext()).close();
        try {
            ParseObject.unpinAll("ALL_USER_DETAIL");
        } catch (ParseException e) {
            Analytics.reportError((Throwable) e);
        }
        GlobalController.getInstance().deleteCacheSiblings();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context, not from an Activity.
     */
    public static void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + GlobalController.getAppContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalController.getAppContext().startActivity(intent);
    }

    /**
     * ParseUser.getCurrentUser must be non-null here, because its session token is stored as the
     * account password. If the account already exists, nothing changes.
     */
    public static void ensureAccountExists() {
        if (AppUtils.getAccount() == null) {
            String accountName = GlobalController.getAppContext().getString(R.string.account_name);
            String sessionToken = ParseUser.getCurrentUser().getSessionToken();
            final Account account = new Account(accountName, GlobalController.getAppContext().getString(R.string.account_type));
            AccountManager am = AccountManager.get(GlobalController.getAppContext());
            // Automatic sync for the contacts and app authorities is turned on only when this call
            // actually added the account.
            if (am.addAccountExplicitly(account, sessionToken, null)) {
                // the account was added
                ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
                ContentResolver.setSyncAutomatically(account, "com.telvonia", true);
            }
        }
    }

    /**
     * readContacts reads columns by position, so reordering this projection changes which values
     * it takes for id and name.
     */
    interface ContactColumns {
        Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
        String CONTACT_PROJECTION[] = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                ContactsContract.Contacts.SORT_KEY_PRIMARY,
                ContactsContract.Contacts.HAS_PHONE_NUMBER
        };
    }
}
