/*
 * Shows a report of external fees of one type (tax, discount or charge) over a single date or a
 * date range. The type is chosen by three check boxes that act like radio buttons. The checked box
 * is stored in the shared ReportSettings as a fee-type string, which the date filter also reads
 * when a picker tests a date. onCreateView copies the fee type from the boxes' initial state, sets
 * the report type to FEE and builds the ReportAdapter. Each box change or range toggle updates the
 * settings and reloads the adapter.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.telvonia.R;
import com.telvonia.sync.mapper.ExternalFeeMapper;
import com.telvonia.ui.adapter.HeaderBinder;
import com.telvonia.ui.adapter.ReportAdapter;
import com.telvonia.ui.adapter.viewholder.ChooserListener;
import com.telvonia.ui.b.ProfitTransactionItem;
import com.telvonia.ui.b.TransactionSummary;
import com.telvonia.ui.fragment.DatePickerDialogFragment;
import com.telvonia.utils.custom.DividerItemDecoration;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;

import mm.technomation.mmtext.MMTextView;

public class ReportExternalFeeFragment extends BaseReportFragment {
    /**
     * Returned by getScreenName as this screen's name.
     */
    private static final String TAG = ReportExternalFeeFragment.class
            .getName();
    @BindView(R.id.tv_err_none_trans)
    MMTextView tvErr;
    @BindView(R.id.cb_type_tax)
    CheckBox cbTypeTax;

    @BindView(R.id.cb_type_discount)
    CheckBox cbTypeDiscount;

    @BindView(R.id.cb_type_charge)
    CheckBox cbTypeCharge;
    @BindView(R.id.rv_reports)
    RecyclerView rvReports;
    /**
     * Tests a date by querying ExternalFeeMapper for records of the current fee type from that
     * date to the same date. A day passes only if it holds fees of the selected type.
     */
    DatePickerDialogFragment.DateFilter dateFilter = date -> DataUtils.hasEntries(ExternalFeeMapper.getInstance().queryRecordsByPeriod(date, date, ReportSettings.getInstance().getFeeType()), true);
    private ReportAdapter adapter;
    /**
     * A range toggle switches the shared date mode between RANGE and SINGLE and then reloads, so
     * the list follows the new mode.
     */
    private ChooserListener rangeToggleListener = new ChooserListener() {
        @Override
        public void onRangeToggled(boolean isRange) {
            if(isRange) {
                ReportSettings.getInstance().setDateMode(ReportSettings.DateMode.RANGE);
            } else {
                ReportSettings.getInstance().setDateMode(ReportSettings.DateMode.SINGLE);
            }
            adapter.reload();
        }

        @Override
        public void onChooserClick(View view) {
            // Any picker already shown under the same tag is removed before the new one is shown.
            FragmentManager fm = getFragmentManager();
            Fragment prev = fm.findFragmentByTag(DatePickerDialogFragment.class.getName());

            DatePickerDialogFragment newFragment = new DatePickerDialogFragment();
            if (prev != null) {
                fm.beginTransaction().remove(prev).commit();
            }

            // Request codes 1 and 2 tell the from-date picker and the to-date picker apart when
            // each is tied back to this fragment.
            switch (view.getId()) {
                case R.id.btn_from_date:
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string
                            .ga_report_printing_from_date_rp));
                    newFragment.setTargetFragment(ReportExternalFeeFragment.this, 1);
                    newFragment.show(fm, DatePickerDialogFragment
                            .class.getName());
                    newFragment.setDateFilter(dateFilter);
                    break;

                case R.id.btn_to_date:
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string
                            .ga_report_printing_to_date_rp));
                    newFragment.setTargetFragment(ReportExternalFeeFragment.this, 2);
                    newFragment.show(fm, DatePickerDialogFragment
                            .class.getName());
                    newFragment.setDateFilter(dateFilter);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Supplies the adapter's data and header. The summary comes from
     * ProfitTransactionItem.loadAll, and empty-state changes go to HeaderBinder with tvErr as the
     * header text.
     */
    private ReportAdapter.ReportHost adapterHost = new ReportAdapter.ReportHost() {

        @Override
        public MMTextView getHeaderText() {
            return tvErr;
        }

        @Override
        public TransactionSummary getSummary() {

            return ProfitTransactionItem.loadAll();
        }

        @Override
        public void setEmpty(boolean isEmpty) {
            HeaderBinder.bind(this, isEmpty);
        }
    };

    public static ReportExternalFeeFragment create() {
        Bundle args = new Bundle();

        ReportExternalFeeFragment fragment = new ReportExternalFeeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_report_external_fee, container, false);
        ButterKnife.bind(this, rootView);

        // Must run after ButterKnife.bind because it reads the check boxes. It sets the fee type
        // from whichever box the layout starts checked.
        updateFeeType();

        ReportSettings.getInstance().setReportType(ReportSettings.ReportType.FEE);
        adapter = new ReportAdapter(adapterHost, rangeToggleListener, itemClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvReports.setLayoutManager(layoutManager);
        rvReports.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        rvReports.setAdapter(adapter);

        return rootView;
    }

    @OnCheckedChanged({R.id.cb_type_charge, R.id.cb_type_discount, R.id.cb_type_tax})
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked) {
            switch (compoundButton.getId()) {
                case R.id.cb_type_charge:
                    cbTypeTax.setChecked(false);
                    cbTypeDiscount.setChecked(false);
                    Analytics.trackUiAction("VIEW_CHECK_BOX", getString(R.string
                            .ga_report_external_fee_choose_charge_ref));
                    break;
                case R.id.cb_type_discount:
                    cbTypeTax.setChecked(false);
                    cbTypeCharge.setChecked(false);
                    Analytics.trackUiAction("VIEW_CHECK_BOX", getString(R.string
                            .ga_report_external_fee_choose_discount_ref));
                    break;
                case R.id.cb_type_tax:
                    cbTypeDiscount.setChecked(false);
                    cbTypeCharge.setChecked(false);
                    Analytics.trackUiAction("VIEW_CHECK_BOX", getString(R.string
                            .ga_report_external_fee_choose_tax_ref));
                    break;
                default:
                    break;
            }
        }

        // Unchecking the only checked box turns it back on. That re-enters this method with
        // isChecked true, which unchecks the other two boxes (already off) and keeps the fee type
        // the same.
        if(!cbTypeTax.isChecked() && !cbTypeDiscount.isChecked() && !cbTypeCharge.isChecked()) {
            switch (compoundButton.getId()) {
                case R.id.cb_type_charge:
                    cbTypeCharge.setChecked(true);
                    break;
                case R.id.cb_type_discount:
                    cbTypeDiscount.setChecked(true);
                    break;
                case R.id.cb_type_tax:
                    cbTypeTax.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        // Runs after any nested calls, so the fee type and the list reflect the final box state.
        updateFeeType();
        adapter.reload();

    }

    /**
     * If more than one box is checked, tax wins over discount and discount wins over charge. With
     * none checked, the previous fee type is kept.
     */
    private void updateFeeType() {
        if(cbTypeTax.isChecked()) {
            ReportSettings.getInstance().setFeeType("TAX");
        } else if(cbTypeDiscount.isChecked()){
            ReportSettings.getInstance().setFeeType("DISCOUNT");
        } else if(cbTypeCharge.isChecked()){
            ReportSettings.getInstance().setFeeType("CHARGE");
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Reloads the adapter's data. The adapter is created in onCreateView, so this must not run
     * before it.
     */
    @Override
    void refreshList() {

        adapter.reload();
    }
}
