/*
 * Shows a static about screen. onCreateView inflates the layout and has ButterKnife fill the three
 * MMTextView fields. It then writes a fixed version line with the Unicode app name, plus the phone
 * and Facebook labels, into those fields. Back presses are handed to backHandler for navigation.
 */
package com.telvonia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvonia.R;
import com.telvonia.ui.base.BackHandlingFragment;

import mm.technomation.mmtext.MMTextView;

public class AboutFragment extends BackHandlingFragment {


    @BindView(R.id.tv_company_detail)
    MMTextView tvCompanyDetail;

    @BindView(R.id.tv_contact_phone)
    MMTextView tvContactPhone;

    @BindView(R.id.tv_contact_website)
    MMTextView tvContactWebsite;

    /**
     * Returns null, so this fragment supplies no screen name of its own, unlike the account
     * fragments, which return their TAG.
     */
    @Override
    protected String getScreenName() {
        return null;
    }

    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The three fields stay null until this binding runs, so it must come before any of them
        // is used.
        ButterKnife.bind(this, view);

        // The version prefix and the app name are joined with a newline so they render on two
        // lines; this string goes through setMyanmarText rather than setText.
        String company = "v2.84 (69)\n" + getString(R.string.app_name_unicode);
        tvCompanyDetail.setMyanmarText(company);

        tvContactPhone.setText(R.string.label_company_phone);
        tvContactWebsite.setText(R.string.label_company_facebook);
        return view;
    }


    /**
     * Delegates navigation to backHandler and returns false whatever the navigation does.
     */
    @Override
    public boolean handleBackPressed() {
        backHandler.navigateBack();
        return false;
    }

}
