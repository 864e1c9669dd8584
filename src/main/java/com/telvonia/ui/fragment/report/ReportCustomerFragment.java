/*
 * Shows a customer transaction report in a list and, when a printer is ready, offers a print
 * action that writes the listed entries to a brochure file and passes that file name to the host
 * activity. onCreateView sets the shared ReportSettings singleton to the customer type and
 * single-date mode, then builds a ReportAdapter that gets its data and header through adapterHost
 * and reports date-button clicks to dateButtonListener. The host must implement OnPrintListener,
 * which onAttach checks; onDetach() clears the listener again. refreshList and the print action use the
 * adapter, so both need onCreateView to have run first.
 */
package com.telvonia.ui.fragment.report;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvonia.R;
import com.telvonia.sync.mapper.SaleTransactionDao;
import com.telvonia.ui.adapter.HeaderBinder;
import com.telvonia.ui.adapter.ReportAdapter;
import com.telvonia.ui.adapter.viewholder.ChooserListener;
import com.telvonia.ui.b.CustomerTransactionItem;
import com.telvonia.ui.b.TransactionSummary;
import com.telvonia.ui.fragment.DatePickerDialogFragment;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.custom.DividerItemDecoration;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.printing.BasePrintRenderer;
import com.telvonia.utils.printing.BrochureBuilder;

import mm.technomation.mmtext.MMTextView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ReportCustomerFragment.OnPrintListener} interface
 * to handle interaction events.
 * Use the {@link ReportCustomerFragment#create()} factory method to
 * create an instance of this fragment.
 */
public class ReportCustomerFragment extends BaseReportFragment {
    /**
     * Returned by getScreenName as this screen's name.
     */
    private static final String TAG = ReportCustomerFragment.class
            .getName();
    @BindView(R.id.tv_err_none_trans)
    MMTextView tvErr;
    @BindView(R.id.rv_reports)
    RecyclerView rvReports;
    /**
     * Given to each date picker to test a date: it queries SaleTransactionDao for that single day
     * and asks DataUtils.hasEntries whether the result holds any entries.
     */
    DatePickerDialogFragment.DateFilter dateFilter = date -> DataUtils.hasEntries(SaleTransactionDao.getInstance().queryByDate(date), true);
    /**
     * Host activity, cast in onAttach. It receives the saved brochure file name when printing is
     * allowed.
     */
    private OnPrintListener listener;
    private ReportAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * onRangeToggled has no body, so toggling a range changes nothing here, and the report keeps
     * the single-date mode assigned in onCreateView.
     */
    private ChooserListener dateButtonListener = new ChooserListener() {
        @Override
        public void onRangeToggled(boolean isRange) {

        }

        @Override
        public void onChooserClick(View view) {
            // Create the fragment and show it as a dialog.
            FragmentManager fm = getFragmentManager();
            // A picker already shown under the same tag is removed first, so two pickers never
            // stack.
            Fragment prev = fm.findFragmentByTag(DatePickerDialogFragment.class.getName());

            DatePickerDialogFragment newFragment =  new DatePickerDialogFragment();
            if (prev != null) {
                fm.beginTransaction().remove(prev).commit();
            }

            // Only the from-date button opens a picker. It is tied back to this fragment with
            // request code 1, and the date filter is attached after show is called.
            switch (view.getId()) {
                case R.id.btn_from_date:
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string
                            .ga_report_printing_from_date_rp));
                    newFragment.setTargetFragment(ReportCustomerFragment.this, 1);
                    newFragment.show(fm, DatePickerDialogFragment
                            .class.getName());
                    newFragment.setDateFilter(dateFilter);
                default: break;
            }
        }
    };
    /**
     * Supplies the adapter's data and header. The summary comes from
     * CustomerTransactionItem.loadAll, tvErr is the header text, and empty-state changes go to
     * HeaderBinder along with this host.
     */
    private ReportAdapter.ReportHost adapterHost = new ReportAdapter.ReportHost() {
        @Override
        public TransactionSummary getSummary() {

            return CustomerTransactionItem.loadAll();
        }

        @Override
        public MMTextView getHeaderText() {
            return tvErr;
        }

        @Override
        public void setEmpty(boolean isEmpty) {
            HeaderBinder.bind(this, isEmpty);
        }
    };

    /**
     * No arguments bundle is attached.
     */
    public static ReportCustomerFragment create() {

        ReportCustomerFragment fragment = new ReportCustomerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The print item is added only if AppPreferences.isPrinterReady returns true when the menu is
     * created.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if(AppPreferences.isPrinterReady()) {
            inflater.inflate(R.menu.menu_item_print, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean isHandled = true;

        // For the print item, an empty adapter list shows a toast. Otherwise the entries are saved
        // as a REPORT brochure headed by the customer-name label. Every other item is passed to
        // the superclass, which decides the return value.
        switch ( item.getItemId() ) {
            case R.id.action_filter:
                if ( DataUtils.isNotEmpty(adapter.getItems()) ) {
                    Analytics.trackPrintBrochure();
                    String fileName = BrochureBuilder
                            .createPage(BasePrintRenderer.PrintType.REPORT)
                            .withEntries(adapter.getItems())
                            .withLabel(getString(R.string
                        .print_table_header_customer_name))
                    .saveToFile();

                    // The file is saved whether or not printing is allowed; only the hand-off to
                    // the listener depends on canPrint.
                    if(AppSettings.getConfig().canPrint()) {
                        listener.onPrinterSelected(fileName);
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string
                            .message_error_can_not_print), Toast.LENGTH_LONG).show();
                }

                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_printing, container, false);
        ButterKnife.bind(this, rootView);
        // ReportSettings is a singleton that the fee report also writes, so the type and date mode
        // are set again on every view creation, before the adapter is built.
        ReportSettings.getInstance().setReportType(ReportSettings.ReportType.CUSTOMER);
        ReportSettings.getInstance().assignDateMode(ReportSettings.DateMode.SINGLE);
        adapter = new ReportAdapter(adapterHost, dateButtonListener, itemClickListener);
        layoutManager = new LinearLayoutManager(getContext());
        rvReports.setLayoutManager(layoutManager);
        rvReports.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL));
        rvReports.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnPrintListener fails here at attach time, not later when
        // printing.
        if (context instanceof OnPrintListener) {
            listener = (OnPrintListener) context;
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

    /**
     * Implemented by the host activity to receive the path of the brochure file saved by the print
     * action.
     */
    public interface OnPrintListener {

        void onPrinterSelected(String fileName);
    }
}
