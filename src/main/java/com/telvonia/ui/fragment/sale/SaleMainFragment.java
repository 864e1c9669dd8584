/*
 * Top-level sale screen. A non-swipeable two-page pager holds the sale input (page 0) and a
 * product picker (page 1), and a segmented radio group both follows and drives the selected page.
 * The add button builds a transaction from the picker and hands it to the input page's user
 * display. The picker reports edit mode and titles back through its listener interface, which
 * enables and relabels that button. Children are found by the pager adapter's tags, built from the
 * pager id and position. Back presses and switchLayout coordinate the payment screen nested in the
 * input page with tab visibility, and the host must implement NavigationListener.
 */
package com.telvonia.ui.fragment.sale;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.ProductTran;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.custom.LockableViewPager;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DialogUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMTextView;

public class SaleMainFragment extends BackHandlingFragment
        implements RadioGroup.OnCheckedChangeListener, ProductPickerFragment.ProductPickerListener {
    @BindView(R.id.segmented_tab) SegmentedGroup tabs;
    @BindView(R.id.toolbar_sale_main) Toolbar mToolbar;
    @BindView(R.id.current_sale_layout) RelativeLayout currentSaleLayout;
    @BindView(R.id.btn_add) MMButtonView btnAdd;
    @BindView(R.id.tv_count) TextView tvCount;
    @BindView(R.id.tv_balance) TextView tvBalance;
    @BindView(R.id.radio_1) RadioButton radio1;
    @BindView(R.id.radio_2) RadioButton radio2;
    @BindView(R.id.transaction_view_pager_sale) LockableViewPager mViewPager;
    @BindView(R.id.tv_placeholder) MMTextView tvPlaceholder;
    private SalePagerAdapter pagerAdapter;

    /**
     * Set in onAttach and cleared in onDetach; the toolbar navigation click dereferences it, so
     * that click only works while the fragment is attached.
     */
    private NavigationListener listener;

    public static SaleMainFragment newInstance() {
        return new SaleMainFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mToolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_nav_drawer));
        mToolbar.setNavigationOnClickListener(v -> listener.onNavigationClick());
        tvPlaceholder.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_sale, container, false);
        ButterKnife.bind(this, view);
        pagerAdapter = new SalePagerAdapter(getChildFragmentManager(), this);
        mViewPager.setPendingAdapter(pagerAdapter);
        // With swiping off, pages change only through setCurrentItem calls from the tabs, the
        // current-sale strip and back handling.
        mViewPager.setSwipeable(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the radio buttons in step with the page and logs a screen view. Checking a
            // radio that was not already checked fires onCheckedChanged, which sets the same page
            // again and updates the add button and current-sale strip.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radio1.setChecked(true);
                        Analytics.openScreenTrack("CONST_POSITION_SALE_INPUT");
                        break;
                    case 1:
                        radio2.setChecked(true);
                        Analytics.openScreenTrack("CONST_POSITION_PRODUCT_PICKER");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement NavigationListener fails at once with a
        // RuntimeException, instead of failing later on a navigation click.
        if (context instanceof NavigationListener) {
            listener = (NavigationListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Picker callback: the add button is only clickable while the picker reports edit mode
     * enabled.
     */
    @Override
    public void onEditModeChanged(boolean enable) {
        btnAdd.setEnabled(enable);
    }

    @Override
    public void onTitleChanged(String name) {
        btnAdd.setMyanmarText(name);
    }

    /**
     * The add button copies the picker's built transaction into the input page's list; this
     * assumes both pager pages exist. The current-sale strip jumps to page 0 without animation,
     * which fires onPageSelected and checks the first radio.
     */
    @OnClick({R.id.btn_add, R.id.current_sale_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                ProductTran productTran = getProductPickerFragment().buildTransaction();
                getSaleInputFragment().getUserDisplayFragment().addTransaction(productTran);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_sm_add));
                break;
            case R.id.current_sale_layout:
                mViewPager.setCurrentItem(0, false);
                Analytics.trackUiAction("VIEW_LAYOUT", getString(R.string.ga_sale_layout_sm));
                break;
        }
    }

    public void showBalance(String balance) {
        tvBalance.setText(balance);
    }


    // Returns true when the back press is left to the host.
    @Override
    public boolean handleBackPressed() {
        // Cases: on page 0 with the payment screen showing, the tabs are restored, the payment
        // entry is popped and the press is consumed. On page 0 without it, or when either child is
        // missing, the host handles it. On page 1 the picker decides, and when handleBack returns
        // true the pager returns to page 0. Either way a page 1 press is consumed.
        boolean invokeSuper = false;
        if (getSaleInputFragment() != null && getProductPickerFragment() != null) {
            if (mViewPager.getCurrentItem() == 0) {
                if (getSaleInputFragment().getPaymentInputFragment() != null) {
                    setTabsVisible(true);
                    getSaleInputFragment().getChildFragmentManager().popBackStack();
                } else {
                    invokeSuper = true;
                }
            } else if (mViewPager.getCurrentItem() == 1) {
                if (getProductPickerFragment().handleBack()) {
                    mViewPager.setCurrentItem(0, false);
                }
            } else {
                invokeSuper = true;
            }
        } else {
            invokeSuper = true;
        }
        return invokeSuper;
    }

    /**
     * INVISIBLE rather than GONE keeps the tab row's space, so the layout below does not shift
     * while the payment screen is up.
     */
    private void setTabsVisible(boolean visible) {
        if (visible) {
            tabs.setVisibility(View.VISIBLE);
        } else {
            tabs.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup rg, int checkedId) {
        switch (checkedId) {
            case R.id.radio_1:
                mViewPager.setCurrentItem(0, false);
                currentSaleLayout.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                break;
            case R.id.radio_2:
                mViewPager.setCurrentItem(1, false);
                btnAdd.setVisibility(View.VISIBLE);
                currentSaleLayout.setVisibility(View.VISIBLE);
                getProductPickerFragment().attachListeners();
                break;
        }
    }


    public void updateCount(int count) {
        DialogUtils.animateTextChange(String.valueOf(count), tvCount, getContext());
    }

    /**
     * The tag must match the one FragmentPagerAdapter gives the page for that item id, which by
     * default equals the position, so this returns null before the adapter has created page 0.
     */
    private SaleInputFragment getSaleInputFragment() {
        return (SaleInputFragment)
                getChildFragmentManager().findFragmentByTag(DialogUtils.getSwitcherTag(R.id.transaction_view_pager_sale, 0L));
    }

    private ProductPickerFragment getProductPickerFragment() {
        return (ProductPickerFragment)
                getChildFragmentManager().findFragmentByTag(DialogUtils.getSwitcherTag(R.id.transaction_view_pager_sale, 1L));
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * LAYOUT_PAYMENT hides the tabs and pushes the payment screen inside the input page;
     * LAYOUT_DISPLAY shows the tabs and pops it; any other string does nothing.
     */
    public void switchLayout(String layout) {
        switch (layout) {
            case "LAYOUT_DISPLAY":
                setTabsVisible(true);
                // Popping the payment screen's entry brings the display back and leaves no entry
                // for back to pop; replacing the display would leave that entry behind.
                getSaleInputFragment().getChildFragmentManager().popBackStack();
                break;
            case "LAYOUT_PAYMENT":
                setTabsVisible(false);
                getSaleInputFragment().showPaymentInput();
                break;
        }
    }


    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment under the
     * page's tag, so after recreation existing pages are reused and pickerListener only reaches a
     * newly built picker.
     */
    private static class SalePagerAdapter extends FragmentPagerAdapter {
        private ProductPickerFragment.ProductPickerListener pickerListener;

        private SalePagerAdapter(FragmentManager fm, ProductPickerFragment.ProductPickerListener listener) {
            super(fm);
            // The listener passed in is the owning SaleMainFragment, which receives the picker's
            // edit-mode and title callbacks.
            this.pickerListener = listener;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = SaleInputFragment.newInstance();
                    break;
                case 1:
                    fragment = ProductPickerFragment.newInstance(this.pickerListener);
                    break;
            }
            return fragment;
        }
    }


    /**
     * Implemented by the host; receives toolbar navigation-icon clicks.
     */
    public interface NavigationListener {
        void onNavigationClick();
    }
}
