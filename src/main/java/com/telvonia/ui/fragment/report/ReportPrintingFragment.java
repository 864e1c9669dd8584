/*
 * Report screen for printing: it lists daily transaction summaries for one day or a date range and
 * turns the loaded entries into a saved print page. onCreateView marks the shared ReportSettings
 * as a PRINT report and wires a ReportAdapter to three listeners. These are the host callbacks for
 * data and empty state, the header chooser for mode and dates, and the inherited item click
 * listener. Dates picked in the chooser come back through BaseReportFragment.onActivityResult,
 * which calls refreshList. The hosting activity must implement OnFragmentInteractionListener and
 * receives the saved page from the print action.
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
import com.telvonia.ui.adapter.ReportAdapter;
import com.telvonia.ui.adapter.HeaderBinder;
import com.telvonia.ui.adapter.viewholder.ChooserListener;
import com.telvonia.ui.b.DailyTransactionItem;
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
 * Use the {@link ReportPrintingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReportPrintingFragment extends BaseReportFragment {

    private static final String tag = ReportPrintingFragment.class.getName();
    @BindView(R.id.rv_reports)
    RecyclerView rvReports;

    @BindView(R.id.tv_err_none_trans)
    MMTextView tvErr;

    /**
     * Created in onCreateView. refreshList, the range toggle and the print action all use it, so
     * they rely on the view having been created.
     */
    private ReportAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onAttach and cleared in onDetach. It receives the string returned when the print page
     * is saved.
     */
    private ReportPrintingFragment.OnFragmentInteractionListener listener;

    // Required empty public constructor
    public ReportPrintingFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ReportPrintingFragment.
     */
    public static ReportPrintingFragment newInstance() {
        ReportPrintingFragment fragment = new ReportPrintingFragment();
        return fragment;
    }

    /**
     * Calls setHasOptionsMenu(true) right after the super call, so this fragment always passes true to it on
     * creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The print action is offered only when a printer is ready. Otherwise this fragment adds
        // no menu items.
        if (AppPreferences.isPrinterReady()) {
            inflater.inflate(R.menu.menu_item_print, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the print action counts as handled. Every other id takes the result
        // from super.
        boolean isHandled = true;
        switch (item.getItemId()) {
            case R.id.action_filter:
                // Printing needs at least one loaded entry. An empty list shows an error toast
                // instead.
                if (DataUtils.isNotEmpty(adapter.getItems())) {
                    Analytics.trackPrintBrochure();
                    // Builds a report page from the adapter's entries with the print-date label,
                    // then saves it to a file and keeps the returned string. The string goes to
                    // the host only when the app config enables printing; otherwise the page is
                    // saved and nothing is sent.
                    String builder = BrochureBuilder.createPage(BasePrintRenderer.PrintType.REPORT)
                            .withEntries(adapter.getItems()).withLabel(getString(R.string.label_print_date)).saveToFile();
                    if (AppSettings.getConfig().isPrintEnabled())
                        listener.onPrinterSelected(builder);
                } else {
                    Toast.makeText(getContext(), getString(R.string.message_error_can_not_print), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_printing, container, false);
        ButterKnife.bind(this, view);

        // Written on every view creation, because other report screens set their own type on the
        // same singleton and the label methods of ReportSettings branch on it.
        ReportSettings.getInstance().setReportType(ReportSettings.ReportType.PRINT);
        // The three listeners are field initializers, so they are already non-null when the
        // adapter is built here.
        adapter = new ReportAdapter(adapterCallbacks, headerListener, itemClickListener);
        layoutManager = new LinearLayoutManager(getContext());

        rvReports.setLayoutManager(layoutManager);
        rvReports.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rvReports.setAdapter(adapter);
        return view;
    }

    @Override
    void refreshList() {
        adapter.reload();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context instanceof ReportPrintingFragment.OnFragmentInteractionListener) {
            listener = (ReportPrintingFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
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

    public interface OnFragmentInteractionListener {
        void onPrinterSelected(String builder);
    }

    /**
     * The date mode is stored in the shared singleton, and the adapter reloads straight away so
     * the list matches the new mode.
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
            // A picker still registered under the same tag is removed before a new one is shown.
            Fragment prev = fm.findFragmentByTag(DatePickerDialogFragment.class.getName());
            DatePickerDialogFragment datePickerFragment = new DatePickerDialogFragment();
            if (prev != null) {
                fm.beginTransaction().remove(prev).commit();
            }

            switch (view.getId()) {
                case R.id.btn_from_date:
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_report_printing_from_date_rp));
                    // Request codes 1 and 2 match the start and end cases in
                    // BaseReportFragment.onActivityResult, which receives the picked date because
                    // this fragment is the target.
                    datePickerFragment.setTargetFragment(ReportPrintingFragment.this, 1);
                    datePickerFragment.show(fm, DatePickerDialogFragment.class.getName());
                    // The picker gets dateListener as its date filter after it has been shown.
                    datePickerFragment.setDateFilter(dateListener);
                    break;
                case R.id.btn_to_date:
                    Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_report_printing_to_date_rp));
                    datePickerFragment.setTargetFragment(ReportPrintingFragment.this, 2);
                    datePickerFragment.show(fm, DatePickerDialogFragment.class.getName());
                    datePickerFragment.setDateFilter(dateListener);
                    break;
                // Other view ids show nothing, though any old picker has already been removed.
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
            // This screen loads daily items, while the viewing screen loads per-sale items.
            return DailyTransactionItem.loadAll();
        }

        @Override
        public void setEmpty(boolean normal) {
            // Delegates the empty state to HeaderBinder with this host, which supplies tvErr and
            // the summary.
            HeaderBinder.bind(this, normal);
        }
    };
}
