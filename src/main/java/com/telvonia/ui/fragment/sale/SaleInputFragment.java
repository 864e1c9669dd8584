/*
 * Hosts the sale-entry screen as two child containers: when its view is created it puts a user
 * display in the top container and a number pad in the bottom one, each tagged with its class
 * name. showPaymentInput slides a payment-input fragment over the top container and records that
 * on the child back stack, so popping the stack brings the display back. The getters find children
 * by those same class-name tags, so they return null until the matching transaction has run. The
 * payment getter returns null again once its entry is popped and the fragment removed.
 */
package com.telvonia.ui.fragment.sale;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telvonia.R;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.utils.helper.Analytics;

public class SaleInputFragment extends TrackedFragment {

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads arguments.
     */
    public static SaleInputFragment newInstance() {
        SaleInputFragment fragment = new SaleInputFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale_input, container, false);
        ButterKnife.bind(this, view);
        showDisplayFragments();
        return view;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    public void showDisplayFragments() {
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.top_container,
                    UserDisplayFragment.newInstance(), UserDisplayFragment.class.getName());
            fragmentTransaction.replace(R.id.bottom_container,
                    NumberPadFragment.newInstance(), NumberPadFragment.class.getName());
            // commitAllowingStateLoss lets the swap run even after the host saved its state, at
            // the cost of the change being dropped on restore; any exception here is reported to
            // analytics rather than thrown to the caller.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Analytics.reportError(e);
        }
    }

    public void showPaymentInput() {
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.top_container,
                    PaymentInputFragment.newInstance(), PaymentInputFragment.class.getName());
            // The back-stack entry is what lets a pop reverse this replace, playing the
            // slide-in-left and slide-out-right pop animations and restoring the display fragment.
            fragmentTransaction.addToBackStack(PaymentInputFragment.class.getName());
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Analytics.reportError(e);
        }
    }

    /**
     * Returns null if the display transaction has not committed yet, so callers that chain on the
     * result assume the view was already created.
     */
    public UserDisplayFragment getUserDisplayFragment() {
        return (UserDisplayFragment) getChildFragmentManager().findFragmentByTag(UserDisplayFragment.class.getName());
    }

    public PaymentInputFragment getPaymentInputFragment() {
        return (PaymentInputFragment) getChildFragmentManager().findFragmentByTag(PaymentInputFragment.class.getName());
    }
}
