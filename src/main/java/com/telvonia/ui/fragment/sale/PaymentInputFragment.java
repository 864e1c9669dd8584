/*
 * Keeps the cart amount and its balance and change displays in step with number-pad input, acting
 * as a NumberPadListener. Values come in through formatInput, onValueEntered and onClear, and all
 * of them go through updateAmount, which checks the range, writes the amount to the shared Cart,
 * refreshes three TextViews and passes the formatted amount to the host's updateDisplay. onShow
 * and reset register and unregister this fragment with NumberPadListeners. The host must implement
 * PaymentInputListener, and onResume passes this fragment to it through attachView.
 */
package com.telvonia.ui.fragment.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.utils.Cart;
import com.telvonia.utils.custom.BadgeView;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.task.FeatureCheckTask;

public class PaymentInputFragment extends TrackedFragment implements NumberPadListener {
	private static final String tag = PaymentInputFragment.class.getName();

	// Interface
	private PaymentInputListener listener;

	@BindView(R.id.tv_balance)
	TextView tvBalance;
	@BindView(R.id.tv_input_cash)
	TextView tvInputCash;
	@BindView(R.id.tv_cash_change)
	TextView tvCashChange;

	@BindView(R.id.btn_record_customer)
	Button btnRecordCustomer;

	@BindView(R.id.badge_pro)
	BadgeView badgeView;

	public static PaymentInputFragment newInstance() {
		return new PaymentInputFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are bound before the initial Cart values are written into them, because
		// updateAmount sets text on the bound fields.
		View view = inflater.inflate(R.layout.fragment_payment_input, container, false);
		ButterKnife.bind(this,view);

		/// Component initialization
		// Customer Button
		btnRecordCustomer.setText(Cart.getInstance().getCustomer().getName());

		// Update current total amount
		updateAmount(Cart.getInstance().getAmount());

		return view;
	}

    @Override
    public String formatInput(String lastInput) {
        // lastInput must parse as an int, so "100" gives 100; the scaled value is applied first,
        // and the text returned is the Cart amount as it stands after that update.
        updateAmount(DataUtils.scaleValue(Integer.parseInt(lastInput), Cart.getInstance().getAmount()));
        return DataUtils.formatNumber(Cart.getInstance().getAmount());
    }

    @Override
    public void onValueEntered(String value) {
        // Throws NumberFormatException for text that is not a number; "12." parses as 12.0.
        updateAmount(Double.parseDouble(value));
    }

	private void updateAmount(double newAmount) {

		// Both the new amount and the amount minus the external fee total must be in int range,
		// otherwise nothing changes and an alert is shown.
		if (DataUtils.isInIntRange(newAmount) && DataUtils.isInIntRange(newAmount - Cart.getInstance().getExternalFeeTotal())) {
			// Set new total to Cart
			Cart.getInstance().setAmount(newAmount);

			// Update the balance
			tvBalance.setText(DataUtils.formatNumber(DataUtils.roundToWhole(Cart.getInstance().getExternalFeeTotal())));

			// At zero the two fields are blanked instead of showing 0, which also covers the call
			// from onClear.
			if (DataUtils.isZero(Cart.getInstance().getAmount())) {
				tvCashChange.setText("");
				tvInputCash.setText("");
			} else {
				tvInputCash.setText(DataUtils.formatRounded(Cart.getInstance().getAmount()));
				tvCashChange.setText(DataUtils.formatRounded(Cart.getInstance().getRemaining()));
			}

            // The host display is always updated last, after Cart holds the new amount.
            listener.updateDisplay(DataUtils.formatRounded(Cart.getInstance().getAmount()));
		} else {
			// A rejected amount leaves Cart and every view exactly as they were.
			DialogUtils.showOverflowInputAlert(getContext());
		}
	}

	@Override
	public void onClear() {
		updateAmount(0.0);
	}

	@Override
	public void onTotalAction() {
		showReceipt();
	}

    @Override
    public void onShow() {
        // onShow and reset only change whether this fragment is registered with
        // NumberPadListeners; they do not touch the amount.
        NumberPadListeners.registerListener(this);
    }

    @Override
    public void reset() {
        NumberPadListeners.unregisterListener(this);
    }

    @OnClick({R.id.layout_cash_change, R.id.btn_record_customer})
	public void onClick(View v) {
		switch (v.getId()) {
			// Show the receipt
			case R.id.layout_cash_change:
				showReceipt();
				Analytics.trackUiAction("VIEW_LAYOUT", getString(R.string.ga_cash_change_pi));
				break;
			case R.id.btn_record_customer:
				// The picker opens only when the feature check reports true in its callback;
				// otherwise nothing happens.
				new FeatureCheckTask(getContext(), "isEnableCustomerProfile",
						getString(R.string.label_is_enable_customer_profile_message), true, isPRO -> {
					if (isPRO) {
						badgeView.hide();
						CustomerPickerFragment.newInstance(Cart.getInstance().getCustomer())
								.show(getChildFragmentManager(), CustomerPickerFragment.class.getName());
					}
				}).execute();

				break;
		}
	}

	public void showReceipt() {
		Analytics.logAppEvent("APP_EVENT_BTN_SHOW_RECEIPT", getActivity());
		listener.onReceiptRequested();
	}


	// Interface
	public interface PaymentInputListener {
		void updateDisplay(CharSequence tvNum);
		void onReceiptRequested();
		void attachView(NumberPadListener paymentInputFragment);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof PaymentInputListener) {
			listener = (PaymentInputListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement " +
					"OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, or that come without data, are ignored.
		if (AppUtils.isResultOk(resultCode, data)) {
			switch (requestCode) {
				// Request code 5 carries the chosen customer; other codes fall through without any
				// effect.
				case 5:
					// Get Customer from CustomerPickerFragment
					Customer customer = data.getExtras().getParcelable(CustomerPickerFragment.EXTRA_CREATED_CUSTOMER);
					// A null customer keeps the current Cart customer and button label.
					if (customer != null) {
						Cart.getInstance().setCustomer(customer);
						btnRecordCustomer.setText(Cart.getInstance().getCustomer().getName());
					}
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the host always holds this instance as its number-pad listener.
		listener.attachView(this);
	}

	@Override
	protected String getScreenName() {
		return tag;
	}
}
