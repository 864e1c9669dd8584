/*
 * Shows the tax, discount and charge fees, each with a checkbox, and lets the user switch each fee
 * on or off or open it for editing. onCreateView binds the views, loads the three fees from
 * ExternalFeeMapper and draws them through refreshFeeViews. refreshFeeViews is the one place that
 * keeps the checkboxes, labels and card in step with the fees' selected flags. A checkbox change
 * writes the flag back through updateFee, reloads the Cart's external fees and redraws, while an
 * edit button swaps in UserExternalFeeEditFragment for that fee.
 */
package com.telvonia.ui.fragment.account;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvonia.R;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.sync.mapper.ExternalFeeMapper;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.Cart;

import mm.technomation.mmtext.MMTextView;

/**
 * A simple {@link Fragment} subclass.
 */
public class UserExternalFeeInputFragment extends BackHandlingFragment {

    private static final String TAG = UserExternalFeeInputFragment.class.getName();

    @BindView(R.id.tv_tax_name)
    TextView tvTaxName;
    @BindView(R.id.tv_tax_amount)
    MMTextView tvTaxAmount;
    @BindView(R.id.tv_discount_name)
    TextView tvDiscountName;
    @BindView(R.id.tv_discount_amount)
    MMTextView tvDiscountAmount;
    @BindView(R.id.tv_charge_name)
    TextView tvChargeName;
    @BindView(R.id.tv_charge_amount)
    MMTextView tvChargeAmount;
    @BindView(R.id.cb_tax)
    CheckBox cbTax;
    @BindView(R.id.cb_discount)
    CheckBox cbDiscount;
    @BindView(R.id.cb_charge)
    CheckBox cbCharge;
    @BindView(R.id.card_view_external_fee_template)
    CardView cardViewTemplate;

    /**
     * Loaded in onCreateView; refreshFeeViews and both handlers use these three without a null
     * check, so each finder must return a fee.
     */
    private ExternalFee taxFee;
    private ExternalFee discountFee;
    private ExternalFee chargeFee;
    /**
     * Kept so onDestroyView can release the bindings; it is nulled there so a second call never
     * reaches unbind again, which would throw.
     */
    private Unbinder unbinder;

    public static UserExternalFeeInputFragment newInstance() {
        Bundle args = new Bundle();
        UserExternalFeeInputFragment fragment = new UserExternalFeeInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public UserExternalFeeInputFragment() {
        // Required empty public constructor
    }

    @Override
    public boolean handleBackPressed() {
        backHandler.goBack();
        return false;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frgView = inflater.inflate(R.layout.fragment_user_external_fee_input, container, false);
        // Binding must come before refreshFeeViews, which reads the bound views; it also attaches
        // the checkbox listeners, so the setChecked calls in the first refresh can already reach
        // onCheckChanged.
        unbinder = ButterKnife.bind(this, frgView);
        taxFee = ExternalFeeMapper.getInstance().findTaxFee();
        chargeFee = ExternalFeeMapper.getInstance().findChargeFee();
        discountFee = ExternalFeeMapper.getInstance().findDiscountFee();
        refreshFeeViews();
        return frgView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Hides every name and amount first, fills in all six texts, then shows a row only for a
     * checked fee, so no row stays visible from an earlier state. The card shows when at least one
     * fee is checked: tax on with discount and charge off shows the tax row and the card, and all
     * off hides the card.
     */
    private void refreshFeeViews() {
        tvTaxName.setVisibility(View.GONE);
        tvTaxAmount.setVisibility(View.GONE);
        tvDiscountName.setVisibility(View.GONE);
        tvDiscountAmount.setVisibility(View.GONE);
        tvChargeName.setVisibility(View.GONE);
        tvChargeAmount.setVisibility(View.GONE);
        tvTaxName.setText(taxFee.getName());
        tvTaxAmount.setMyanmarText(taxFee.getAmountLabel());
        tvDiscountName.setText(discountFee.getName());
        tvDiscountAmount.setMyanmarText(discountFee.getAmountLabel());
        tvChargeName.setText(chargeFee.getName());
        tvChargeAmount.setMyanmarText(chargeFee.getAmountLabel());
        // setChecked fires onCheckChanged when the state changes, but the new state equals the
        // fee's own flag, so that call persists nothing.
        cbTax.setChecked(taxFee.isSelected());
        cbDiscount.setChecked(discountFee.isSelected());
        cbCharge.setChecked(chargeFee.isSelected());
        if (cbTax.isChecked()) {
            tvTaxName.setVisibility(View.VISIBLE);
            tvTaxAmount.setVisibility(View.VISIBLE);
        }
        if (cbDiscount.isChecked()) {
            tvDiscountName.setVisibility(View.VISIBLE);
            tvDiscountAmount.setVisibility(View.VISIBLE);
        }
        if (cbCharge.isChecked()) {
            tvChargeName.setVisibility(View.VISIBLE);
            tvChargeAmount.setVisibility(View.VISIBLE);
        }
        if(cbTax.isChecked() || cbDiscount.isChecked() || cbCharge.isChecked()) {
            cardViewTemplate.setVisibility(View.VISIBLE);
        }else{
            cardViewTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * Each edit button opens the edit screen for its own fee object, handed to
     * UserExternalFeeEditFragment.newInstance.
     */
    @OnClick({R.id.btn_tax_edit, R.id.btn_discount_edit, R.id.btn_charge_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tax_edit:
                replaceFragmentHost.replaceFragment(UserExternalFeeEditFragment.newInstance(taxFee), UserExternalFeeEditFragment.class.getName(), null,false);
                break;
            case R.id.btn_discount_edit:
                replaceFragmentHost.replaceFragment(UserExternalFeeEditFragment.newInstance(discountFee), UserExternalFeeEditFragment.class.getName(), null,false);
                break;
            case R.id.btn_charge_edit:
                replaceFragmentHost.replaceFragment(UserExternalFeeEditFragment.newInstance(chargeFee), UserExternalFeeEditFragment.class.getName(), null,false);
                break;
        }
    }

    /**
     * Runs both for user taps and for the setChecked calls made by refreshFeeViews.
     */
    @OnCheckedChanged({R.id.cb_tax, R.id.cb_discount, R.id.cb_charge})
    public void onCheckChanged(CompoundButton buttonView, boolean newState) {
        switch (buttonView.getId()) {
            case R.id.cb_tax:
                // This comparison keeps a refresh-driven call from writing the fee back: only a
                // flag that really differs is set and saved through updateFee.
                if (taxFee.isSelected() != newState) {
                    taxFee.setSelected(newState);
                    ExternalFeeMapper.getInstance().updateFee(taxFee);
                }
                break;
            case R.id.cb_charge:
                if (chargeFee.isSelected() != newState) {
                    chargeFee.setSelected(newState);
                    ExternalFeeMapper.getInstance().updateFee(chargeFee);
                }
                break;
            case R.id.cb_discount:
                if (discountFee.isSelected() != newState) {
                    discountFee.setSelected(newState);
                    ExternalFeeMapper.getInstance().updateFee(discountFee);
                }
                break;
        }
        // The Cart is reloaded and the views redrawn on every call, even when no flag changed.
        Cart.getInstance().loadExternalFees();
        refreshFeeViews();
    }
}
