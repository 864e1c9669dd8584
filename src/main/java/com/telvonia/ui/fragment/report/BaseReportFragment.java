/*
 * Base class for the report list screens. It opens a sale transaction's detail screen when that
 * transaction is reconciled. Otherwise it loops through a retry dialog and a server sync until the
 * transaction is reconciled or the user stops. It also takes date picker results, writes them into
 * the shared ReportSettings and asks the subclass to reload.
 */
package com.telvonia.ui.fragment.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.telvonia.R;
import com.telvonia.sync.mapper.SaleTransactionDao;
import com.telvonia.ui.adapter.viewholder.ItemActionListener;
import com.telvonia.ui.b.TransactionItem;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.ui.fragment.SaleTransactionItemFragment;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DialogUtils;

import java.util.Date;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public abstract class BaseReportFragment extends BackHandlingFragment {
    /**
     * Created lazily on the first sync that has a connection, then reused. It cannot be cancelled
     * by back or outside touch, so it stays up until the sync completion dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Created in onActivityCreated. onActivityResult posts refreshList through it, which queues
     * the reload on the thread that created the handler instead of running it inside the result
     * callback.
     */
    Handler handler;

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Getting data from server");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
    }

    public BaseReportFragment() {
    }

    abstract void refreshList();

    /**
     * Without a connection it sends nothing and shows the retry dialog again. After a sync
     * completes, reconciliation is checked once more: a still unreconciled transaction gets a
     * toast, not another retry dialog.
     */
    private void syncTransaction(TransactionItem transaction) {
        if (AppUtils.isNetworkConnected()) {
            if (progressDialog == null) createProgressDialog();
            progressDialog.show();
            SaleTransactionDao dao = SaleTransactionDao.getInstance();
            dao.syncTransaction(transaction).subscribe(() -> {
                progressDialog.dismiss();
                if (SaleTransactionDao.getInstance().isReconciled(transaction)) {
                    openTransactionDetail(transaction);
                } else {
                    Toast.makeText(getContext(), "Request is unsuccessful", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            showRetryDialog(transaction);
        }
    }

    public void showRetryDialog(TransactionItem transaction) {
        DialogUtils.OkayListener okayListener = () -> syncTransaction(transaction);
        DialogUtils.createOkayDialog(getContext(), getString(R.string.msg_err_no_internet), getString(R.string.alert_choice_retry), okayListener).show();
    }

    @Override
    public boolean handleBackPressed() {
        backHandler.navigateBack();
        return false;
    }

    /**
     * A null item opens nothing, but the click is still tracked.
     */
    protected ItemActionListener itemClickListener = (position, item) -> {
        if (item != null) {
            openTransactionDetail(item);
        }
        Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_report_printing_list_item_click_rp));
    };

    public void openTransactionDetail(TransactionItem transaction) {
        if (SaleTransactionDao.getInstance().isReconciled(transaction)) {
            replaceFragmentHost.replaceFragment(SaleTransactionItemFragment.newInstance(transaction.getId()),
                    SaleTransactionItemFragment.class.getName(), null, false);
        } else showRetryDialog(transaction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AppUtils.isResultOk(resultCode, data)) {
            // Both pickers return a millisecond timestamp under the same extra key, and the
            // request code picks which end of the period it sets.
            long selectedDate = data.getExtras().getLong("SELECTED_DATE");
            // 1 = "from" date picker, 2 = "to" date picker
            switch (requestCode) {
                case 1:
                    // setSelectedDate also moves the end date up when it is earlier. For example,
                    // a start of the 12th with an end of the 10th leaves both on the 12th.
                    // setRangeDate stores its date as given.
                    ReportSettings.getInstance().setSelectedDate(new Date(selectedDate));
                    break;
                case 2:
                    ReportSettings.getInstance().setRangeDate(new Date(selectedDate));
                    break;
            }
            // This runs for any OK result, whatever the request code.
            handler.post(this::refreshList);
        }
    }
}
