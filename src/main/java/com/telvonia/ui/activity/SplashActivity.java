/*
 * Gates app start-up: after an update check and a login check it makes sure of storage, location
 * and contacts permissions, then runs a chain of background steps that ends by opening
 * MainActivity and finishing. Each step hands the next one to a callback: account data comes
 * first, then either the migration check (and possibly a full migration sync) or straight away the
 * HiLo sync, whose completion resets version state and leaves the splash. Before any step that
 * needs the network, connectivity is tested, and a retry dialog re-runs that same step. Progress
 * arrives two ways: broadcasts on com.telvonia.SPLASH_TASKS fill a per-task map that is summed into
 * a percentage label, and the migration sync drives a progress dialog through the handler.
 */
package com.telvonia.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.telvonia.R;
import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.sync.migration.V19MigrationManager;
import com.telvonia.sync.progress.CompletionCallback;
import com.telvonia.sync.progress.SyncDetailCallback;
import com.telvonia.ui.base.TrackedActivity;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.task.TaskProgress;
import com.telvonia.utils.task.sync.AccountDataTask;
import com.telvonia.utils.task.sync.HiloSyncTask;
import com.telvonia.utils.task.sync.MigrationTask;
import com.telvonia.utils.task.sync.SyncLatchTask;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends TrackedActivity {
    private static final String TAG = SplashActivity.class.getName();
    /**
     * Shared by the Dexter request and the per-permission recheck, so adding an entry here makes
     * both ask for it.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
    };

    /**
     * Filled by the ButterKnife bind in onCreate; refreshProgressText writes the summed percentage
     * into it.
     */
    @BindView(R.id.tv_progress_percentage) TextView tvProgressPercentage;

    /**
     * Built once in initProgressDialog before any step starts; only the migration-sync listener
     * shows, updates and dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Request code that ties onRequestPermissionsResult back to checkRuntimePermissions.
     */
    private final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Created in onCreate on the main thread, so runnables posted from sync callbacks reach the
     * dialog on that thread whatever thread the callback came from.
     */
    Handler handler;
    /**
     * Latest progress per task name; a new broadcast for the same name replaces that entry rather
     * than adding to it.
     */
    Map<String, TaskProgress> taskProgressMap = new HashMap<>();
    /**
     * Both sums are rebuilt from taskProgressMap by recomputeTotals on every broadcast.
     */
    private int completedProgress;
    private int totalProgress;
    /**
     * End of the chain: once the HiLo sync reports, whatever its result, the activity moves on.
     */
    private CompletionCallback syncDoneCallback = result -> onSyncDone();
    /**
     * Drives the progress dialog for the full migration sync; its counters are zeroed in onStart,
     * so a retried sync starts from nothing.
     */
    private SyncDetailCallback syncProgressListener = new SyncDetailCallback() {
        int totalSteps;
        int completedTasks;

        @Override
        public void onItemProgress(String name, int total) {
            // Each item adds its own step count, so the dialog's maximum grows as items report;
            // items of 4 and 6 steps give 10.
            totalSteps += total;
        }

        @Override
        public void onStart() {
            totalSteps = 0;
            completedTasks = 0;
            handler.post(() -> progressDialog.show());
        }

        @Override
        public void onProgress(int result, String name) {
            completedTasks++;
            // The posted runnable reads totalSteps and completedTasks when it runs, not when it is
            // posted, so it shows the newest counts.
            handler.post(() -> DialogUtils.updateProgress(progressDialog, totalSteps, completedTasks));
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onResult(boolean result) {
            // The dialog closes and the chain continues to the HiLo sync whether result is true or
            // false.
            handler.post(() -> progressDialog.dismiss());
            syncHiloData();
        }

        @Override
        public void onFinish() {

        }
    };


    /**
     * Runs after the account data task; the upgraded flag from V19MigrationManager chooses between
     * the migration check and the direct HiLo sync.
     */
    private CompletionCallback dataCheckCallback = result -> {
        final boolean hasUpgraded = V19MigrationManager.getInstance().isUpgraded();
        if (hasUpgraded) {
            runMigrationCheck();
        } else {
            syncHiloData();
        }
    };

    /**
     * The upgraded flag is cleared first, so a later start skips the migration check; a non-null
     * increment id then calls for the full migration sync, otherwise the HiLo sync follows.
     */
    private CompletionCallback migrationCallback = result -> {
        V19MigrationManager.getInstance().setUpgraded(false);
        final boolean shouldSyncAll = V19MigrationManager.getInstance().getIncrementId() != null;
        if (shouldSyncAll) {
            runMigrationSync();
        } else {
            syncHiloData();
        }

    };

    /**
     * The label is written only when both sums are positive, so a broadcast reporting 0 done
     * leaves the old text. Tasks at 3 of 10 and 5 of 10 pass 8 and 20 to DataUtils.toPercent.
     */
    private void refreshProgressText() {
        recomputeTotals();
        if (totalProgress > 0 && completedProgress > 0) {
            tvProgressPercentage.setText(getString(R.string.label_percentage,
                    DataUtils.toPercent(completedProgress, totalProgress)));
        }

    }

    /**
     * Zeroing both sums before the loop keeps repeated calls from piling up earlier totals.
     */
    private void recomputeTotals() {
        this.totalProgress = 0;
        this.completedProgress = 0;
        for (Map.Entry<String, TaskProgress> taskProgressEntry : taskProgressMap.entrySet()) {
            this.completedProgress = this.completedProgress + taskProgressEntry.getValue().getProgress();
            this.totalProgress = this.totalProgress + taskProgressEntry.getValue().getTotal();
        }
    }


    /**
     * Called from onCreate before the flow starts, because the sync listener uses progressDialog
     * with no null check.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Back up Data.....");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    /**
     * Broadcasts without extras are ignored; each other one stores the named task's current
     * progress and total, then refreshes the label.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final String name = extras.getString("com.telvonia.SPLASH_TASK_NAME");
                final int progress = extras.getInt("com.telvonia.SPLASH_TASK_PROGRESS");
                final int total = extras.getInt("com.telvonia.SPLASH_TASK_TOTAL");
                // A missing name string gives a null key, which HashMap accepts, so all such
                // broadcasts share one entry.
                taskProgressMap.put(name, new TaskProgress(name, total, progress));
                refreshProgressText();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding has to come before any broadcast can arrive, since the receiver writes to
        // tvProgressPercentage.
        ButterKnife.bind(this);
        final IntentFilter filter = new IntentFilter("com.telvonia.SPLASH_TASKS");
        // Receiver, handler and dialog are all in place before the checks below can start a task
        // that uses them.
        registerReceiver(progressReceiver, filter);
        handler = new Handler();
        initProgressDialog();

        // When the update check returns false, the start waits for the install question;
        // declining an optional update goes on with continueStart.
        boolean shouldContinue = Analytics.checkForUpdate(this);
        if (shouldContinue) {
            continueStart();
        }
    }

    /** The start's steps after the update check: sign-in, or the signed-in user's permissions and data. */
    public void continueStart() {
        final boolean isLoggedIn = Analytics.isLoggedIn();
        if (isLoggedIn) {
            // A logged-in user skips AccountActivity and the Dexter request and goes straight
            // to the permission recheck.
            AppUtils.ensureAccountExists();
            checkRuntimePermissions();
        } else {
            startAccountActivity();
        }
    }

    private void startAccountActivity() {
        // Request code 2 is the one onActivityResult matches.
        startActivityForResult(AccountActivity.newIntent(this, false),
                2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // On RESULT_OK the current user is saved in the background, with any save error sent
            // to Analytics, and permissions are requested; any other result finishes the splash.
            final boolean isAccept = resultCode == RESULT_OK;
            if (isAccept) {
                ParseUser.getCurrentUser().saveInBackground(SaveErrorLogger.INSTANCE);
                requestAppPermissions();
            } else {
                finish();
            }
        }
    }

    /**
     * Called by SaveErrorLogger; a null exception means the save succeeded, so nothing is
     * reported.
     */
    static final void logParseError(ParseException err) {
        if (err != null) {
            Analytics.reportError(err);
        }
    }

    private void requestAppPermissions() {
        // Dexter asks for all four permissions at once; whatever the user answers,
        // onPermissionsChecked hands over to checkRuntimePermissions, so the flow goes on even if
        // some are denied.
        Dexter.withActivity(this)
                .withPermissions(REQUIRED_PERMISSIONS)
                .withListener(new BaseMultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport response) {
                        checkRuntimePermissions();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                            PermissionToken token) {
                    }
                }).check();
    }


    /**
     * On API 23 and up it requests the first permission that is both not granted and flagged for a
     * rationale, one per call, and returns; the result callback calls back in for the next one.
     * When none qualify, or below API 23, it moves on to checkAccountData.
     */
    private void checkRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : REQUIRED_PERMISSIONS) {
                int permissionCheck = ActivityCompat.checkSelfPermission(this,
                        permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permission)) {
                    requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                    return;
                }
            }
        }
        checkAccountData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Re-entering checkRuntimePermissions after each answer walks the list until no
            // permission qualifies.
            case PERMISSION_REQUEST_CODE: {
                checkRuntimePermissions();
            }
            break;
        }
    }

    /**
     * Resets version-change state, then leaves the splash for MainActivity.
     */
    private void onSyncDone() {
        AppUtils.resetOnVersionChange();
        startMainActivity();
    }


    private void checkAccountData() {
        // The network is needed only when user details are missing on the device; otherwise the
        // account task runs even offline.
        final boolean shouldCheckConnection = Analytics.isUserDetailMissingLocally();
        if (shouldCheckConnection && !AppUtils.isNetworkConnected()) {
            showNetworkError(1);
        } else {
            AccountDataTask.start(dataCheckCallback);
        }
    }

    private void syncHiloData() {
        // Being offline is allowed unless HiLoManager has pending work.
        final boolean shouldCheckConnection = HiLoManager.getInstance().hasPending();
        if (shouldCheckConnection && !AppUtils.isNetworkConnected()) {
            showNetworkError(3);
        } else {
            HiloSyncTask.start(syncDoneCallback);
        }
    }

    private void runMigrationSync() {
        // Both migration steps test the network on every call, with no exception.
        if (!AppUtils.isNetworkConnected()) {
            showNetworkError(4);
        } else {
            SyncLatchTask.start(syncProgressListener);
        }
    }

    private void runMigrationCheck() {
        if (!AppUtils.isNetworkConnected()) {
            showNetworkError(2);
        } else {
            MigrationTask.start(migrationCallback);
        }
    }

    private void startMainActivity() {
        // finish takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    // Error codes: 1 account data, 2 migration check, 3 hilo sync, 4 migration sync
    public void showNetworkError(final int errCode) {
        // Code 4 has no message of its own and takes the generic no-internet text, while the retry
        // switch still maps it back to runMigrationSync.
        String msg;
        switch (errCode) {
            case 1:
                msg = getString(R.string.msg_err_no_internet_account_data);
                break;
            case 2:
                msg = getString(R.string.msg_err_no_internet_migration);
                break;
            case 3:
                msg = getString(R.string.msg_err_no_internet_hilo_data);
                break;
            default:
                msg = getString(R.string.msg_err_no_internet);
                break;
        }
        // Retry re-runs the step that failed, which tests the network again and may open another
        // dialog.
        DialogUtils.OkayListener listener = () -> {
            switch (errCode) {
                case 1:
                    checkAccountData();
                    break;
                case 2:
                    runMigrationCheck();
                    break;
                case 4:
                    runMigrationSync();
                    break;
                case 3:
                    syncHiloData();
                    break;
            }
        };
        final Dialog dialog = DialogUtils.createOkayDialog(this, msg, getString(R.string.alert_choice_retry), listener);
        // With cancel and outside touch both disabled, retry is the only way out of the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver is not left registered after the
        // activity is gone.
        unregisterReceiver(progressReceiver);
    }
}
