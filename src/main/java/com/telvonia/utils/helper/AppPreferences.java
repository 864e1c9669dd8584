/*
 * Reads and writes app settings kept in several SharedPreferences files, plus one cached image.
 * UserPrefs holds the expiry timestamp, a flag under "isExpired", the welcome message and a
 * derived expire message. "featureLists" holds 1 or 0 per name in R.array.feature_names,
 * "PREF_PAIRED_PRINTER_VALUE" holds the printer and sort choices, and "PREF_IMPORT_CONTACT" holds
 * contact import, sync time, app version and restore state. saveExpiry stores the expiry and then
 * runs updateExpireMessage, which switches every feature and writes the message. All writes use
 * apply, which updates memory at once and saves in the background.
 */
package com.telvonia.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.telvonia.R;
import com.telvonia.ui.SortOrder;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.UserPrefs;
import com.telvonia.utils.printing.BasePrintRenderer;
import com.telvonia.utils.printing.BrochureBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import app.logging.Logger;

public class AppPreferences {

    /**
     * A null expireDate stores the current time, which updateExpireMessage turns into 0 remaining
     * days. isLifetime is stored under "isExpired", and updateExpireMessage reads that key back as
     * isLifetime, where true turns every feature off.
     */
    public static void saveExpiry(Date expireDate, boolean isLifetime, String welcomeMessage) {
        long expireTimestamp = expireDate != null ? expireDate.getTime() : System.currentTimeMillis();
        SharedPreferences.Editor editor = UserPrefs.getInstance().getPreferences().edit();
        editor.putLong("expireDate", expireTimestamp);
        editor.putBoolean("isExpired", isLifetime);
        editor.putString("welcomeMessage", welcomeMessage);
        editor.apply();
        updateExpireMessage();
    }

    /**
     * featureKey indexes R.array.feature_names, and the name found there keys featureLists. A name
     * never written reads as 0, so it counts as not allowed until setAllFeatures has run. With
     * showDialogAlert true, a refused feature also shows the blocking dialog.
     */
    public static boolean checkFeatureAllowed(Context context, int featureKey, boolean showDialogAlert) {
        String featureName = context.getResources().getStringArray(R.array.feature_names)[featureKey];
        SharedPreferences featurePrefs = context.getSharedPreferences("featureLists", Context.MODE_PRIVATE);
        boolean feature = featurePrefs.getInt(featureName, 0) != 0;
        if (!feature && showDialogAlert) {
            DialogUtils.createOkayDialog(context, context.getString(R.string.message_app_expire_block_feature), context.getString(R.string.alert_choice_okay), null).show();
        }
        return feature;
    }

    /**
     * Writes the same flag for every configured name; within this class, features are only
     * switched all together.
     */
    private static void setAllFeatures(boolean go) {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("featureLists", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        String[] featureNames = GlobalController.getAppContext().getResources().getStringArray(R.array.feature_names);
        for (String featureName : featureNames) {
            spEditor.putInt(featureName, go ? 1 : 0);
        }
        spEditor.apply();
    }

    public static void savePairedPrinter(String name, String address) {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_PAIRED_PRINTER_VALUE", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("PAIRED_PRINTER_NAME", name);
        spEditor.putString("PAIRED_PRINTER_ADDRESS", address);
        spEditor.apply();
    }

    public static String getPairedPrinterName() {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_PAIRED_PRINTER_VALUE", Context.MODE_PRIVATE);
        return sp.getString("PAIRED_PRINTER_NAME", null);
    }

    // Names the printer finder uses for the paired printer.
    public static void savePrinter(String name, String address) {
        savePairedPrinter(name, address);
    }

    public static String getSavedPrinterName() {
        return getPairedPrinterName();
    }

    public static boolean hasSavedPrinter() {
        return getPairedPrinterAddress() != null;
    }

    public static void setPrinterIconVisible(ImageView printerStatusIcon) {
        if (isPrinterReady()) {
            printerStatusIcon.setVisibility(View.VISIBLE);
        } else {
            printerStatusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Also hides the icon when limit is zero or negative, even with a ready printer.
     */
    public static void setPrinterIconVisibleFor(ImageView printerStatusIcon, int limit) {
        if (isPrinterReady() && limit > 0) {
            printerStatusIcon.setVisibility(View.VISIBLE);
        } else {
            printerStatusIcon.setVisibility(View.GONE);
        }
    }

    public static String getPairedPrinterAddress() {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_PAIRED_PRINTER_VALUE", Context.MODE_PRIVATE);
        return sp.getString("PAIRED_PRINTER_ADDRESS", null);
    }

    /**
     * Ready when printing is turned off in the config or a printer address has been saved; the
     * saved name is not checked.
     */
    public static boolean isPrinterReady() {
        return !AppSettings.getConfig().isPrinterEnabled() || getPairedPrinterAddress() != null;
    }

    public static void enableContactImport() {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putBoolean("IMPORT_CONTACT", true);
        spEditor.apply();
    }

    public static boolean isContactImportEnabled() {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", Context.MODE_PRIVATE);
        return sp.getBoolean("IMPORT_CONTACT", false);
    }

    /**
     * Stored in the contact-import file next to unrelated keys, so clearPreferences wipes the sync
     * time, app version and restore flag together.
     */
    public static void saveLastSyncTime(long t) {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putLong("LAST_SYNCED_TIME", t);
        spEditor.apply();
    }

    public static long getLastSyncTime() {
        return GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", Context.MODE_PRIVATE).getLong("LAST_SYNCED_TIME", 0);
    }

    static void saveAppVersion(int versionCode) {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt("APP_VERSION", versionCode);
        spEditor.apply();
    }

    static int getAppVersion() {
        return GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", Context.MODE_PRIVATE).getInt("APP_VERSION", 0);
    }

    public static void setRestoreFinished(boolean finished) {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putBoolean("IS_RESTORE_FINISHED", finished);
        spEditor.apply();
    }

    public static boolean isRestoreFinished() {
        SharedPreferences sp = GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", Context.MODE_PRIVATE);
        return sp.getBoolean("IS_RESTORE_FINISHED", false);
    }

    /**
     * Renders only when the file is missing. createHeaderBitmap writes this same fixed name with
     * isOverride false, so the check finds it next time.
     */
    public static void ensureHeaderBitmap() {
        File file = new File(GlobalController.getAppContext().getDir("textBitmaps", Context.MODE_PRIVATE), "headerDetailBitmap.png");
        if (!file.exists()) {
            createHeaderBitmap();
        }
    }

    /**
     * Renders the detail page to a bitmap and overwrites any earlier header file.
     */
    public static void createHeaderBitmap() {
        saveBitmap(BrochureBuilder.createPage(BasePrintRenderer.PrintType.DETAIL).render(), "headerDetailBitmap.png", "textBitmaps", false);
    }

    /**
     * Writes the bitmap as PNG into a private app directory and returns its path; the quality
     * value 100 has no effect for lossless PNG. With isOverride false the fixed name is reused and
     * overwritten. With true, the current millisecond count is prefixed, so each call makes a new
     * file and only the returned path finds it. An IOException is reported to Analytics, not
     * thrown; the partly written file is then removed and an empty path is returned.
     */
    public static String saveBitmap(Bitmap bitmapImage, String name, String fileDir, boolean isOverride) {
        File dir = null;
        FileOutputStream fos = null;
        try {
            dir = timestampedFile(GlobalController.getAppContext().getDir(fileDir, Context.MODE_PRIVATE), name, isOverride);
            fos = new FileOutputStream(dir);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            Analytics.reportError(e);
            if (dir != null) {
                dir.delete();
            }
            return "";
        }
        return dir.getPath();
    }

    /**
     * "header.png" becomes "<millis>header.png" only when isOverride is true; otherwise the name
     * is kept.
     */
    private static File timestampedFile(File dir, String name, boolean isOverride) {
        String currentTimeInMillis = String.valueOf(System.currentTimeMillis());
        String filename = isOverride ? currentTimeInMillis + name : name;
        return new File(dir, filename);
    }

    /**
     * Derives 0 to 3 remaining days and stores a matching message. Values above 2 clamp to 3,
     * which keeps features on and stores an empty message; 1 and 2 pick the tomorrow and
     * after-tomorrow texts. A stored true flag, or an expiry today or earlier, gives 0, which
     * turns all features off and sets "isExpired" to true. Example: expiry five days ahead gives 3
     * and no warning. Missing keys default to now and true, so an empty store ends up expired.
     */
    static void updateExpireMessage() {
        try {
            SharedPreferences userPrefs = UserPrefs.getInstance().getPreferences();
            long expireTimestamp = userPrefs.getLong("expireDate", System.currentTimeMillis());
            boolean isLifetime = userPrefs.getBoolean("isExpired", true);

            int remainingDay = DataUtils.daysFromToday(new Date(expireTimestamp));
            if (isLifetime || remainingDay <= 0) {
                remainingDay = 0;
                setAllFeatures(false);
            } else {
                remainingDay = remainingDay > 2 ? 3 : remainingDay;
                setAllFeatures(true);
            }
            String expireMessage = null;
            SharedPreferences.Editor editor = userPrefs.edit();
            // remainingDay can only be 0 to 3 here, so one case always matches and a message is
            // always stored.
            switch (remainingDay) {
                case 0:
                    expireMessage = GlobalController.getAppContext().getString(R.string.message_app_expire);
                    editor.putBoolean("isExpired", true);
                    break;
                case 1:
                    expireMessage = GlobalController.getAppContext().getString(R.string.message_app_expire_tomorrow);
                    editor.putBoolean("isExpired", false);
                    break;
                case 2:
                    expireMessage = GlobalController.getAppContext().getString(R.string.message_app_expire_after_tomorrow);
                    editor.putBoolean("isExpired", false);
                    break;
                case 3:
                    expireMessage = "";
                    editor.putBoolean("isExpired", false);
                    break;
            }
            if (expireMessage != null) {
                editor.putString("expireMessage", expireMessage);
            }
            editor.apply();
        } catch (ClassCastException e) {
            Logger.log("updateExpireMessage: " + e);
        }

    }

    public static String getExpireMessage() {
        return UserPrefs.getInstance().getPreferences().getString("expireMessage", null);
    }

    /**
     * True until saveExpiry has stored an expiry timestamp.
     */
    static boolean isExpiryUnset() {
        return !UserPrefs.getInstance().getPreferences().contains("expireDate");
    }

    static String getWelcomeMessage() {
        return UserPrefs.getInstance().getPreferences().getString("welcomeMessage", GlobalController.getAppContext().getString(R.string.label_default_welcome_message));
    }

    /**
     * The enum is stored as its toString and read back through ui.fragment.SortOrder.fromString, defaulting to
     * POSITION; these keys share the printer file.
     */
    public static com.telvonia.ui.fragment.SortOrder getSortField() {
        SharedPreferences prefs = GlobalController.getAppContext().getSharedPreferences("PREF_PAIRED_PRINTER_VALUE", Context.MODE_PRIVATE);
        return com.telvonia.ui.fragment.SortOrder.fromString(prefs.getString("selected_sort_field", com.telvonia.ui.fragment.SortOrder.POSITION.toString()));
    }

    public static void saveSortField(com.telvonia.ui.fragment.SortOrder field) {
        SharedPreferences prefs = GlobalController.getAppContext().getSharedPreferences("PREF_PAIRED_PRINTER_VALUE", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = prefs.edit();
        spEditor.putString("selected_sort_field", field.toString());
        spEditor.apply();
    }

    /**
     * Same scheme for SortOrder, defaulting to ASC.
     */
    public static SortOrder getSortOrder() {
        SharedPreferences prefs = GlobalController.getAppContext().getSharedPreferences("PREF_PAIRED_PRINTER_VALUE", Context.MODE_PRIVATE);
        return SortOrder.fromString(prefs.getString("selected_sort_order", SortOrder.ASC.toString()));
    }

    public static void saveSortOrder(SortOrder order) {
        SharedPreferences prefs = GlobalController.getAppContext().getSharedPreferences("PREF_PAIRED_PRINTER_VALUE", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = prefs.edit();
        spEditor.putString("selected_sort_order", order.toString());
        spEditor.apply();
    }

    /**
     * Mode 0 is MODE_PRIVATE. This clears both shared files, including paired printer, sort
     * choices, sync time and restore flag, then the user preferences through UserPrefs.
     */
    static void clearPreferences() {
        GlobalController.getAppContext().getSharedPreferences("PREF_PAIRED_PRINTER_VALUE", 0).edit().clear().apply();
        GlobalController.getAppContext().getSharedPreferences("PREF_IMPORT_CONTACT", 0).edit().clear().apply();
        UserPrefs.clearPrefs();
    }
}
