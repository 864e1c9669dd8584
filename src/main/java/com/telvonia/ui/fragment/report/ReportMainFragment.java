/*
 * Shows the report menu: four buttons that each open one report screen through
 * replaceFragmentHost.replaceFragment, using the screen's class name as its name. Only the archive and
 * income buttons log a UI action, and they do so after the screen is opened. handleBackPressed
 * returns true on every call.
 */
package com.telvonia.ui.fragment.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.helper.Analytics;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReportMainFragment#create()} factory method to
 * create an instance of this fragment.
 */
public class ReportMainFragment extends BackHandlingFragment {

    /**
     * Returned by getScreenName as this screen's name.
     */
    private static final String TAG = ReportMainFragment.class.getName();

    public static ReportMainFragment create() {

        return new ReportMainFragment();
    }

    @Override
    public boolean handleBackPressed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_main, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick({R.id.btn_browse_archieve, R.id.btn_income_report, R.id.btn_customer_report,
        R.id.btn_tax_report})
    public void onClick(View view) {

        // Each case creates a new fragment through its create factory. The customer and fee report
        // buttons open their screens without an analytics event.
        switch (view.getId()) {
            case R.id.btn_browse_archieve:
                showFragment(ReportViewingFragment.newInstance(), ReportViewingFragment.class.getName());
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string
                        .ga_go_to_report_viewing_rm));
                break;

            case R.id.btn_income_report:
                showFragment(ReportPrintingFragment.newInstance(), ReportPrintingFragment.class.getName());
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string
                        .ga_go_to_report_printing_rm));
                break;

            case R.id.btn_customer_report:
                showFragment(ReportCustomerFragment.create(),
                        ReportCustomerFragment.class.getName());
                break;

            case R.id.btn_tax_report:
                showFragment(ReportExternalFeeFragment.create(),
                        ReportExternalFeeFragment.class.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Every report screen is opened with null and false as the remaining replaceFragment arguments.
     */
    public void showFragment(Fragment fm, String name) {
        replaceFragmentHost.replaceFragment(fm, name,
                null, false);
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }
}
