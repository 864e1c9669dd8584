/*
 * Edits one ExternalFee as either a fixed kyat amount or a percentage, and saves it when the
 * SwitchLayout is turned off. The fee comes from the arguments, or is a new blank one;
 * onCreateView fills the form only for saved fees. The two checkboxes act as an exclusive pair,
 * and each type change runs updateFeeTypeUi. That method stores the text typed under the old type
 * into the fee, so switching back restores it. Turning the switch off locks the form, copies it
 * into the fee, saves it through ExternalFeeMapper and reloads the cart's external fees.
 */
package com.telvonia.ui.fragment.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.telvonia.R;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.sync.mapper.ExternalFeeMapper;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.Cart;
import com.telvonia.utils.custom.SwitchLayout;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserExternalFeeEditFragment extends BackHandlingFragment implements SwitchLayout.SwitchController {

    private static final String TAG = UserExternalFeeEditFragment.class.getName();

    @BindView(R.id.etv_input_external_fee_name)
    EditText etvName;

    @BindView(R.id.etv_input_external_fee_amount)
    EditText etvAmount;

    @BindView(R.id.cb_kyat)
    CheckBox cbKyat;

    @BindView(R.id.cb_percentage)
    CheckBox cbPercentage;

    @BindView(R.id.tv_label_external_fee_amount)
    TextView tvLabelType;

    @BindView(R.id.switch_layout_user_external_fee_edit)
    SwitchLayout switchLayout;

    ExternalFee fee;

    /**
     * Held in a field so the watcher can detach and reattach itself while it rewrites the text.
     */
    AmountTextWatcher amountWatcher;

    /**
     * Records which type the amount text currently holds, so updateFeeTypeUi knows which fee value
     * to store it into.
     */
    private boolean amountIsPercentage;

    public UserExternalFeeEditFragment() {
    }

    public static UserExternalFeeEditFragment newInstance(ExternalFee fee) {
        UserExternalFeeEditFragment fragment = new UserExternalFeeEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTERNAL_FEE", fee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument gives a blank fee from the builder.
        fee = (ExternalFee) getArguments().getParcelable("EXTERNAL_FEE");
        if (fee == null)
            fee = new ExternalFee.Builder().build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_external_fee_edit, container, false);
        ButterKnife.bind(this, rootView);

        amountWatcher = new AmountTextWatcher(etvAmount);
        etvAmount.addTextChangedListener(amountWatcher);
        // Binding is already done, so setChecked here fires onCheckedChanged. For an unsaved fee
        // neither box is checked, and updateFeeTypeUi below takes the kyat branch.
        if (fee.isSaved()) {
            etvName.setText(fee.getName());
            etvAmount.setText(fee.getFormattedAmount());
            amountIsPercentage = fee.isPercentage();
            if (fee.isPercentage())
                cbPercentage.setChecked(true);
            else
                cbKyat.setChecked(true);
        }
        switchLayout.setController(this);
        switchLayout.setChecked(true);
        updateFeeTypeUi();
        return rootView;
    }

    @Override
    public boolean handleBackPressed() {
        // The first back press only turns the switch off; once it is off, back navigates away.
        if (switchLayout.isSwitchChecked())
            switchLayout.setChecked(false);
        else
            backHandler.goBack();
        return false;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    public void setFormEnabled(boolean enabled) {
        etvName.setEnabled(enabled);
        etvAmount.setEnabled(enabled);
        cbKyat.setEnabled(enabled);
        cbPercentage.setEnabled(enabled);

        // For a tax fee, name and type stay locked even when enabled, so only the amount can
        // change.
        if (fee.isTax()) {
            cbKyat.setEnabled(false);
            cbPercentage.setEnabled(false);
            etvName.setEnabled(false);
        }
    }

    // Stores the amount typed in the previous mode before switching the input to the new fee type.
    private void updateFeeTypeUi() {
        if (cbPercentage.isChecked()) {
            tvLabelType.setText(DialogUtils.getStyledString(R.string.label_simple_percentage));
            // In percentage mode decimals are allowed, and the filters cap the text at 99. For
            // example, with 5 typed as a percentage, ticking kyat stores 5 as the percentage, and
            // ticking percentage again stores the kyat text and shows 5.
            etvAmount.setKeyListener(new NumericKeyListener(false, true));
            if (!amountIsPercentage)
                fee.setKyat(DataUtils.readAmount(etvAmount));
            amountIsPercentage = true;
            etvAmount.setFilters(new InputFilter[]{new DecimalInputFilter(4, 2), new RangeInputFilter(0, 99)});

            // A stored percentage above 100 is reset to 0 before it is shown.
            if (fee.getPercentage() > 100)
                fee.setPercentage(0);

            etvAmount.setText(DataUtils.formatNumber(fee.getPercentage()));
        } else {
            tvLabelType.setText(DialogUtils.getStyledString(R.string.label_currency_mmk));
            etvAmount.setKeyListener(new NumericKeyListener(false, false));

            // The text is stored as a percentage only when it was typed in percentage mode and is
            // not empty.
            if (amountIsPercentage && !TextUtils.isEmpty(etvAmount.getText())) {
                fee.setPercentage(DataUtils.readAmount(etvAmount));
            }
            amountIsPercentage = false;

            DialogUtils.setMaxLength(etvAmount, 6);
            etvAmount.setText(DataUtils.formatNumber(fee.getKyat()));
        }
    }

    @Override
    public void onSwitched(boolean isSwitchChecked) {
        if (isSwitchChecked) {
            setFormEnabled(true);
        } else {
            setFormEnabled(false);
            // copy the form into the fee
            saveFormToFee();

            // persist the fee and reload the cart's external fees
            ExternalFeeMapper.getInstance().saveFee(fee);
            Cart.getInstance().loadExternalFees();
        }
    }

    private void saveFormToFee() {
        fee.setName(etvName.getText().toString());
        // Only the chosen type keeps a value; the other is zeroed, so a saved fee never carries
        // both.
        if (cbPercentage.isChecked()) {
            fee.setKyat(0);
            fee.setPercentage(DataUtils.readAmount(etvAmount));
        } else {
            fee.setPercentage(0);
            fee.setKyat(DataUtils.readAmount(etvAmount));
        }
    }

    @OnCheckedChanged({R.id.cb_kyat, R.id.cb_percentage})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other box fires this method again with isChecked false. That call does
        // nothing, because this box is already checked.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_kyat:
                    cbPercentage.setChecked(false);
                    break;
                case R.id.cb_percentage:
                    cbKyat.setChecked(false);
                    break;
            }

            updateFeeTypeUi();
        }

        // keep one of the two fee types always selected
        if (!cbKyat.isChecked() && !cbPercentage.isChecked()) {
            // For example, tapping the checked kyat box re-checks it. That re-check fires this
            // method with isChecked true, which runs updateFeeTypeUi again.
            switch (buttonView.getId()) {
                case R.id.cb_kyat:
                    cbKyat.setChecked(true);
                    break;
                case R.id.cb_percentage:
                    cbPercentage.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public String getOffText() {
        return getResources().getString(R.string.tips_off_state_turn_on_swithc_to_start_edit_business_info);
    }

    @Override
    public String getOnText() {
        return getResources().getString(R.string.tips_on_state_turn_off_swithc_to_save_business_info);
    }

    /**
     * Filters keys like DigitsKeyListener, but reports a phone input type so the soft keyboard
     * shows a numeric pad.
     */
    public class NumericKeyListener extends DigitsKeyListener {

        public NumericKeyListener(boolean sign, boolean decimal) {
            super(sign, decimal);
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        }

    }

    private class DecimalInputFilter implements InputFilter {
        Pattern pattern;

        public DecimalInputFilter(int digLen, int digPos) {
            String digits = "0-9";
            // With (4, 2) this allows up to three digits, then an optional dot with one digit. The
            // filter tests the text as it was before the edit, so "12.5" still accepts a
            // keystroke, while "1234" rejects all further input.
            pattern = Pattern.compile("[" + digits + "]{0," + (digLen - 1) + "}+((\\.[" + digits + "]{0," + (digPos - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(dest);
            if (!matcher.matches())
                return "";
            return null;
        }
    }

    private class RangeInputFilter implements InputFilter {
        private double max, min;

        public RangeInputFilter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Removes the replaced range from the old text, then inserts the new source at
                // dstart. For example, "9" followed by typing "9" gives "99".
                String leftPart = dest.toString().substring(0, dstart)
                        + dest.toString().substring(dend, dest.toString().length());
                String newTotal = leftPart.substring(0, dstart) + source.toString()
                        + leftPart.substring(dstart, leftPart.length());

                // With bounds 0 and 99, "10" plus "0" gives 100, which is rejected. A lone "."
                // fails to parse and is rejected too.
                double input = Double.parseDouble(newTotal);
                if (isInRange(min, max, input))
                    return null;

            } catch (NumberFormatException nfe) {

            }
            return "";
        }

        /**
         * The range is inclusive and works whichever bound comes first.
         */
        private boolean isInRange(double a, double b, double c) {
            if (b > a)
                return c >= a && c <= b;
            return c >= b && c <= a;
        }
    }

    private class AmountTextWatcher implements TextWatcher {
        private View view;

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etv_input_external_fee_amount:
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            switch (view.getId()) {
                case R.id.etv_input_external_fee_amount:
                    if (cbPercentage.isChecked() && !TextUtils.isEmpty(s)) {
                        double amount = DataUtils.readAmount(etvAmount);
                        // In percentage mode, a value over 100 is rewritten in two-decimal form,
                        // so 150 becomes "150.00".
                        if (amount > 100) {
                            // detach the watcher so reformatting the text does not re-trigger it
                            etvAmount.removeTextChangedListener(amountWatcher);
                            NumberFormat dFormat = new DecimalFormat("#0.00");
                            etvAmount.setText(dFormat.format(amount));

                            etvAmount.addTextChangedListener(amountWatcher);
                        }
                    }
                    break;
            }
        }
    }
}
