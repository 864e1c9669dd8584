/*
 * Report screen that lists individual sale transactions for one day or a date range. A tapped row
 * opens the transaction's detail through the behaviour inherited from BaseReportFragment.
 * onCreateView marks the shared ReportSettings as a VIEW report and wires a ReportAdapter to the
 * host callbacks, the header chooser and the inherited item click listener. A from or to date
 * opens a picker that targets this fragment, and its result returns through the inherited
 * onActivityResult, which calls refreshList. Unlike the printing screen it adds no options menu
 * and needs no host interface.
 */
package com.telvonia.ui.fragment.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvonia.R;
import com.telvonia.sync.mapper.SaleTransactionDao;
import com.telvonia.ui.adapter.ReportAdapter;
import com.telvonia.ui.adapter.HeaderBinder;
import com.telvonia.ui.adapter.viewholder.ChooserListener;
import com.telvonia.ui.b.SaleTransactionItem;
import com.telvonia.ui.b.TransactionSummary;
import com.telvonia.ui.fragment.DatePickerDialogFragment;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;

import mm.technomation.mmtext.MMTextView;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReportViewingFragment extends BaseReportFragment {
    private static final String tag = ReportViewingFragment.class.getName();
    @BindView(R.id.rv_sale_transaction)
    RecyclerView rvSaleTransaction;
    @BindView(R.id.tv_err_none_trans)
    MMTextView tvErr;
    /**
     * Built in onCreateView. refreshList and the range toggle call reload on it, so both rely on
     * the view having been created.
     */
    private ReportAdapter adapter;
    public ReportViewingFragment() {

    }
    public static ReportViewingFragment newInstance() {
        ReportViewingFragment fragment = new ReportViewingFragment();
        return fragment;
    }

    @Override
    void refreshList() {
        adapter.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_viewing, container, false);
        ButterKnife.bind(this, view);

        // Written on every view creation, because the printing screen writes PRINT into the same
        // singleton.
        ReportSettings.getInstance().setReportType(ReportSettings.ReportType.VIEW);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // adapterCallbacks, headerListener and itemClickListener are field initializers, so they
        // are already non-null here.
        adapter = new ReportAdapter(adapterCallbacks, headerListener, itemClickListener);

        // No divider decoration is added here, unlike the printing list.
        rvSaleTransaction.setLayoutManager(layoutManager);
        rvSaleTransaction.setAdapter(adapter);

        return view;
    }

    @Override
    protected String getScreenName() {
        return tag;
    }

    /**
     * Runs a one-day query for the picked date and closes the result, keeping only whether rows
     * exist.
     */
    DatePickerDialogFragment.DateFilter dateListener = date ->
            DataUtils.hasRowsAndClose(SaleTransactionDao.getInstance().queryBetween(date, date), true);

    /**
     * The toggle writes the date mode into the shared settings and then reloads, so the list and
     * its labels follow the new mode.
     */
    private ChooserListener headerListener = new ChooserListener() {
        @Override
        public void onRangeToggled(boolean isChecked) {
            if (isChecked) {
                ReportSettings.getInstance().setDateMode(ReportSettings.DateMode.RANGE);
            } else {
                ReportSettings.getInstance().setDateMode(ReportSettings.DateMode.SINGLE);
            }
            adapter.reload();
        }

        @Override
        public void onChooserClick(View view) {
            FragmentManager fm = getFragmentManager();
            // An old picker under the same tag is removed first, so it does not stay alongside the
            // new one.
            Fragment prev = fm.findFragmentByTag(DatePickerDialogFragment.class.getName());
            DatePickerDialogFragment datePickerFragment = new DatePickerDialogFragment();
            if (prev != null) {
                fm.beginTransaction().remove(prev).commit();
            }

            switch (view.getId()) {
                case R.id.btn_from_date:
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_report_printing_from_date_rp));
                    // Request code 1 makes onActivityResult store the picked day as the start
                    // date, and code 2 below stores it as the end date.
                    datePickerFragment.setTargetFragment(ReportViewingFragment.this, 1);
                    datePickerFragment.show(fm, DatePickerDialogFragment.class.getName());
                    datePickerFragment.setDateFilter(dateListener);
                    break;
                case R.id.btn_to_date:
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_report_printing_to_date_rp));
                    datePickerFragment.setTargetFragment(ReportViewingFragment.this, 2);
                    datePickerFragment.show(fm, DatePickerDialogFragment.class.getName());
                    datePickerFragment.setDateFilter(dateListener);
                    break;
                // Other view ids show no picker.
                default:
            }
        }
    };

    private ReportAdapter.ReportHost adapterCallbacks = new ReportAdapter.ReportHost() {
        @Override
        public MMTextView getHeaderText() {
            return tvErr;
        }

        @Override
        public TransactionSummary getSummary() {
            // This list is fed by per-sale items, while the printing screen loads daily items.
            return SaleTransactionItem.loadAll();
        }

        @Override
        public void setEmpty(boolean normal) {
            // Empty-state display goes to HeaderBinder with this host, which supplies tvErr.
            HeaderBinder.bind(this, normal);
        }
    };
}
