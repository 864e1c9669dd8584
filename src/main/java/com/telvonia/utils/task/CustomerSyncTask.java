/*
 * Imports device contacts into the customer table on the thread-pool executor, but only when the
 * config, the contact-import preference and a user feature flag all allow it. Enabling contact
 * import after the loop makes isSyncAllowed false on later calls, so a successful run is not
 * repeated.
 */
package com.telvonia.utils.task;

import android.os.AsyncTask;

import com.telvonia.models.local.Customer;
import com.telvonia.models.parse.ParseUserFeature;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.AppUtils;

public class CustomerSyncTask extends AsyncTask<Void, Void, Void>  {

    public static void start() {
        if(isSyncAllowed()) {
            new CustomerSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private static boolean isSyncAllowed() {
        return AppSettings.getConfig().isSyncEnabled()
                && !AppPreferences.isContactImportEnabled()
                && ParseUserFeature.isFeatureEnabled("isEnableCustomerProfile");
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            for (Customer customer : AppUtils.readContacts()) {
                CustomerTable.getInstance().saveIfNew(customer);
            }
            AppPreferences.enableContactImport();
        } catch (Exception e) {
            Analytics.reportError(e);
        }
        return null;
    }
}
