/*
 * Shows the progress of a data sync that starts as soon as the view is created. onCreateView
 * builds a modal dialog and runs a DataSyncTask whose callbacks go to the SyncStore in
 * syncCallback. Those callbacks record counts in a SyncProgressTracker and post every view change
 * through a main-looper Handler; each posted change is dropped if the fragment is no longer added
 * and visible. The host activity, reached through OnFragmentInteractionListener, holds a running
 * flag: onStart sets it false and onResult sets it true. handleBackPressed leaves directly only
 * when the flag is true, and otherwise asks whether to cancel the sync.
 */
package com.telvonia.ui.fragment.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvonia.R;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.DataSyncTask;
import com.telvonia.sync.progress.SyncProgressTracker;
import com.telvonia.sync.progress.SyncStore;
import com.telvonia.sync.progress.SyncTotals;
import com.telvonia.sync.stats.SyncStats;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.helper.SyncHelper;

public class UserDataSyncFragment extends BackHandlingFragment implements ParseTableConstants {

    @BindView(R.id.tv_progress_percentage)
    TextView tvProgressPercentage;
    @BindView(R.id.tv_percentage_product)
    TextView tvProduct;
    @BindView(R.id.tv_percentage_tran)
    TextView tvSale;
    @BindView(R.id.tv_percentage_other_data)
    TextView tvGeneral;

    @BindView(R.id.pgb_product)
    ProgressBar pgbProduct;
    @BindView(R.id.pgb_trans)
    ProgressBar pgbTrans;
    @BindView(R.id.pgb_other_data)
    ProgressBar pgbOtherData;

    /**
     * Per-type counts shared by the callbacks: setCount and onProgress write them, while
     * doneTotal, totalFor and progressLabel read them.
     */
    SyncProgressTracker syncHelper = new SyncProgressTracker();
    /**
     * startTime is taken just after the task starts; onResult turns it into elapsedTime for
     * SyncStats.
     */
    long startTime, elapsedTime;

    DataSyncTask syncTask;
    ProgressDialog progressDialog;
    /**
     * The callbacks post every view change here, so the change runs on the main thread whichever
     * thread calls back.
     */
    Handler mainHandler;

    private String tag = UserDataSyncFragment.class.getName();

    private OnFragmentInteractionListener listener;

    public UserDataSyncFragment() {
    }

    public static UserDataSyncFragment newInstance() {
        UserDataSyncFragment fragment = new UserDataSyncFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_data_sync, container, false);
        ButterKnife.bind(this, rootView);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Preparing...");

        mainHandler = new Handler(Looper.getMainLooper());
        // syncCallback already exists here, because field initializers run when the fragment is
        // constructed, before onCreateView.
        syncTask = new DataSyncTask(syncCallback);
        syncTask.execute();
        startTime = System.currentTimeMillis();

        // The overall label starts at 0 until the first progress update recomputes it.
        tvProgressPercentage.setText(getString(R.string.label_percentage, 0));

        return rootView;
    }

    @Override
    protected String getScreenName() {
        return tag;
    }

    /**
     * Each posted update checks this when it runs, not when it is posted, because the fragment may
     * be removed or hidden in between.
     */
    private boolean isViewReady() {
        return isAdded() && isVisible();
    }

    private void setProgressVisible(boolean visible) {
        mainHandler.post(() -> {
            if (isViewReady()) {
                if (progressDialog != null) {
                    if (visible)
                        progressDialog.show();
                    else
                        progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Any type other than the product and sale constants, the general one included, falls through
     * to the general row.
     */
    private TextView getSyncTypeView(String type) {
        TextView label;
        switch (type) {
            case "PRODUCT_SYNC_TYPE":
                label = tvProduct;
                break;
            case "SALE_SYNC_TYPE":
                label = tvSale;
                break;
            case "GENERAL_SYNC_TYPE":
            default:
                label = tvGeneral;
        }
        return label;
    }

    private void updateLoadingMessage(String type) {
        mainHandler.post(() -> {
            if (isViewReady() )
                progressDialog.setMessage(DialogUtils.createIconText("Loading...\n" + SyncProgressTracker.labelForSyncType(type)));
        });
    }

    // A null label means the sync is complete and the overall percentage shows 100.
    private void updateProgress(String label, TextView...textViews) {
        mainHandler.post(() -> {
            if (isViewReady()) {
                if (label != null)
                    for (TextView tv : textViews) {
                        tv.setText(label);
                    }

                // When nothing is done yet, the guard gives 0 without calling toPercent, even if
                // totalAll is also 0.
                int syncProgressPercentage = syncCallback.totalDone() > 0
                        ? DataUtils.toPercent(syncCallback.totalDone(), syncCallback.totalAll())
                        : 0;

                if (label == null)
                    tvProgressPercentage.setText(getString(R.string.label_percentage, 100));
                else
                    tvProgressPercentage.setText(getString(R.string.label_percentage, syncProgressPercentage));
            }
        });
    }

    private void setProgressBarsVisible(boolean visible) {
        mainHandler.post(() -> {
            if (isViewReady()) {
                // INVISIBLE rather than GONE keeps the bars' space in the layout, so the rows do
                // not shift when the bars hide.
                int visibility = visible ? View.VISIBLE : View.INVISIBLE;
                pgbProduct.setVisibility(visibility);
                pgbOtherData.setVisibility(visibility);
                pgbTrans.setVisibility(visibility);
            }
        });
    }

    private void showNoDataDialog() {
        mainHandler.post(() -> {
            if (isViewReady()) {
                // The dialog's only button sends the user back through the activity's back
                // handling.
                DialogUtils.OkayListener listener = () -> getActivity().onBackPressed();
                DialogUtils.createOkayDialog(getContext(), getString(R.string.msg_no_data_to_sync), getString(R.string.label_cancel_date),
                        listener).show();
            }
        });
    }

    private SyncStore syncCallback = new SyncStore() {
        @Override
        public void onStart() {
            // While this flag is false, handleBackPressed asks for confirmation before leaving.
            listener.setSyncRunning(false);
            // All three rows show a placeholder until real counts arrive.
            updateProgress("--/--", tvProduct, tvSale, tvGeneral);

            setProgressBarsVisible(true);
            setProgressVisible(true);
        }

        @Override
        public void onProgress(int doneTotal, String type) {
            // The tracker adds the count for this table and returns the row text. The row is
            // chosen by mapping the table name to its sync type.
            String progress = syncHelper.addProgress(type, doneTotal);
            updateProgress(progress, getSyncTypeView(SyncHelper.getSyncType(type)));
            setProgressBarsVisible(true);
        }

        @Override
        public int doneTotal(String table) {
            return syncHelper.doneTotal(table);
        }

        @Override
        public int totalFor(String table) {
            return syncHelper.totalTotal(table);
        }

        @Override
        public void onResult(boolean localOnly) {
            // Measured from startTime, so it covers the whole run from just after execute until
            // this result.
            elapsedTime = System.currentTimeMillis() - startTime;
            listener.setSyncRunning(true);
            SyncStats.getInstance()
                    .reportSyncSession(elapsedTime, totalDone());
            // A null label leaves the three rows as they are and forces the overall label to 100.
            updateProgress(null);
            setProgressBarsVisible(false);
            setProgressVisible(false);

            // The no-data dialog appears only when nothing was synced and SyncHelper also reports
            // an empty table.
            if (totalDone() == 0 && SyncHelper.isTableEmpty()) {
                showNoDataDialog();
            }
        }

        @Override
        public void onFinish() {
            timber.log.Timber.d("onCancelled: ");
        }

        @Override
        public void markStarted(String table) {
            setProgressVisible(false);

            // With nothing done, markStarted finishes at once through onResult(true). Otherwise it
            // refreshes each row from the tracker's label for that type.
            if (totalDone() < 1)
                onResult(true);
            else {
                updateProgress(syncHelper.progressLabel("PRODUCT_SYNC_TYPE"), tvProduct);
                updateProgress(syncHelper.progressLabel("SALE_SYNC_TYPE"), tvSale);
                updateProgress(syncHelper.progressLabel("GENERAL_SYNC_TYPE"), tvGeneral);
            }
        }

        @Override
        public void setCount(String type, String table, int maxTotal) {
            syncHelper.setCount(type, table, maxTotal);
            // The dialog message names the sync type of the table that was just counted.
            updateLoadingMessage(SyncHelper.getSyncType(table));
        }

        @Override
        public int totalDone() {
            // SyncTotals derives both totals from this store; totalAll below does the same.
            return SyncTotals.serverAndLocalDone(this);
        }

        @Override
        public int totalAll() {
            return SyncTotals.serverAndLocalTotal(this);
        }
    };

    @Override
    public boolean handleBackPressed() {
        // Flag true goes straight back. Flag false opens a confirm dialog; on Yes, the task is
        // cancelled and the flag is set true before the activity handles back.
        if (listener.isSyncRunning()) {
            backHandler.goBack();
        } else {
            DialogUtils.YesNoListener listener = new DialogUtils.YesNoListener() {
                @Override
                public void onYes() {
                    syncTask.cancel(true);
                    UserDataSyncFragment.this.listener.setSyncRunning(true);
                    getActivity().onBackPressed();
                }

                @Override
                public void onNo() {

                }
            };
            DialogUtils.createYesNoDialog(getContext(), getString(R.string.alert_are_you_sure_to_close_sync_task),
                    getString(R.string.alert_choice_yes), getString(R.string.alert_choice_no), listener).show();
        }
        // Returns false on both paths.
        return false;
    }

    /**
     * The host calls this when it refuses a drawer navigation while the sync runs; the user is
     * asked, as on back, whether to cancel the sync.
     */
    public void onNavigationBlocked() {
        handleBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the task and closing the dialog keeps neither alive after the fragment is
        // destroyed.
        if (syncTask != null)
            syncTask.cancel(true);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attach fail with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The host keeps the running flag so it can outlive this fragment's callbacks.
     */
    public interface OnFragmentInteractionListener {

        void setSyncRunning(boolean running);
        boolean isSyncRunning();
    }
}
