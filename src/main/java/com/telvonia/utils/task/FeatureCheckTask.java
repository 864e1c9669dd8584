/*
 * Checks whether a named user feature is enabled and, when it is not, can offer a premium-feature
 * dialog before handing the result to a Callback. onPreExecute shows a blocking progress dialog
 * only when online and the feature is off locally. doInBackground then refreshes feature data
 * before reading the local flag. handleResult closes the dialog, shows the prompt if asked, and
 * calls the callback last. checkFeature and handleResult are the protected steps a subclass can
 * replace.
 */
package com.telvonia.utils.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.telvonia.R;
import com.telvonia.models.parse.ParseUserFeature;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DialogUtils;

import timber.log.Timber;

public class FeatureCheckTask extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Optional; a null callback just skips the final notification.
     */
    private FeatureCheckTask.Callback callback = null;
    private String featureName;
    /**
     * When false, a disabled feature goes to the callback without any prompt.
     */
    private boolean showDialog;
    private String message;

    public FeatureCheckTask(Context context, String featureName, String message, boolean showDialog, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.featureName = featureName;
        this.message = message;
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Checking...");

        if (AppUtils.isNetworkConnected() && !ParseUserFeature.isFeatureEnabled(featureName)) {
            progressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The dialog is only shown when the feature is not enabled locally, so refresh it first
        if (progressDialog.isShowing()) {
            Analytics.syncUserFeature();
        }

        // params are passed on, but the base checkFeature ignores them and reads only the local
        // flag.
        return this.checkFeature(params);
    }

    protected Boolean checkFeature(String... params) {
        return ParseUserFeature.isFeatureEnabled(featureName);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.handleResult(result);
    }

    /**
     * Any checkFeature override must return a non-null value, since the result is unboxed at the
     * !result test.
     */
    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Timber.d("checkParseFeatureActiveUnlessShowDialog: " + result);

        if (!result && showDialog) {
            String msg;
            // A null or empty message falls back to the default pro-feature string.
            if (message != null && message.length() > 0) {
                msg = message;
            } else {
                msg = context.getString(R.string.message_app_expire_pro_feature);
            }
            DialogUtils.createPremiumFeatureDialog(context, msg, new DialogUtils.YesNoListener() {
                @Override
                public void onYes() {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0123456789"));
                    Analytics.trackUiAction("VIEW_BUTTON", context.getString(R.string.ga_delete_customer_ci));
                    context.startActivity(intent);
                }

                @Override
                public void onNo() {

                }
            }).show();
        }

        Timber.d("onPostExecute: " + result);
        // Runs right after the prompt is shown, not after the user answers it, because showing a
        // dialog does not block.
        if (callback != null) {
            callback.onFeatureChecked(result);
        }
    }

    public interface Callback {
        void onFeatureChecked(boolean enabled);
    }
}
