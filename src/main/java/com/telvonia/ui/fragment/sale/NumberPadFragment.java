/*
 * Turns number-pad button presses into text on a display and passes the entered values to
 * calculators that the host activity supplies. onAttach takes the host as a KeypadInterface, and
 * onResume hands this fragment back to it through attachView so the host can push text in with
 * onDisplayText. onClick sends each button to a helper that reads the current display text,
 * changes it, and calls the calculator returned by getCalculator for a fixed id. The entered
 * number exists only as the display text, and whether that text contains a decimal point decides
 * how digits are added. Every helper uses keypadListener, which is only set between onAttach and
 * onDetach.
 */
package com.telvonia.ui.fragment.sale;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DialogUtils;

import app.logging.Logger;

public class NumberPadFragment extends TrackedFragment implements TextReceiver {
	private String tag = NumberPadFragment.class.getName();

	// Interface
	private KeypadInterface keypadListener;

	// Display
	@BindView(R.id.tv_balance)
	public TextView tvInputDisplay;

	public static NumberPadFragment newInstance() {
		return new NumberPadFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_number_pad_grid, container, false);
		// Binding fills tvInputDisplay from the inflated layout, so no helper may read the display
		// before onCreateView has run.
		ButterKnife.bind(this,view);
		return view;
	}

	// Interface
	public interface KeypadInterface {
		/**
		 * Called on every resume, so the host always holds the current fragment instance as its
		 * text receiver.
		 */
		void attachView(TextReceiver fragment);
		/**
		 * The fragment uses the ids 50, 100 and 200 and calls a different listener method
		 * depending on which id it asks for.
		 */
		NumberPadListener getCalculator(int calculatorId);
    }

	// Update number pad keypad display
	// if CLEAR pressed
	private void resetDisplay() {
		// Clears the calculator state first, then shows "0", so the display and the calculator
		// stay in step.
		NumberPadListener calculator = keypadListener.getCalculator(100);
		calculator.onClear();
		onDisplayText("0");
	}

	// if DEL pressed
	private void deleteLastDigit() {
		String prevDisplay = tvInputDisplay.getText().toString();
		String newNumText;
		// Drop the last character
		if (!prevDisplay.isEmpty()) {
			// Drops one character, so "12.5" becomes "12." and the point stays until DEL is
			// pressed again.
			newNumText = prevDisplay.substring(0, prevDisplay.length() - 1);
		}
		else {
			// An empty display stays empty here, and the check below turns it into "0".
			newNumText = prevDisplay;
		}
		// A lone minus is not a number, so "-5" after DEL becomes "-" and then "0"; "7" becomes ""
		// and then "0".
		if (newNumText.isEmpty() || newNumText.equals("-")) {
			newNumText = "0";
		}
		// The calculator gets the new text before the display does, so a value that overflows
		// raises an alert while the display still changes.
		NumberPadListener calculator = keypadListener.getCalculator(50);
		calculator.onValueEntered(newNumText);
		onDisplayText(newNumText);
	}

	// if display text changed
	@Override
	public void onDisplayText(CharSequence tvNum) {
		Logger.log("updateNumpadDisplay: "+tvNum);
		tvInputDisplay.setText(tvNum);
	}

	// if operator entered (1: multiply, 2: add)
	private void applyOperator(int operator) {
		// Operator codes other than 1 and 2 are ignored.
		switch (operator) {
			case 1:
				NumberPadListener multiplierCalc = keypadListener.getCalculator(100);
				multiplierCalc.onShow();
				break;

			case 2:
				NumberPadListener comboCalc = keypadListener.getCalculator(200);
				comboCalc.reset();
				break;
		}
	}

	// if decimal point entered
	private void appendDecimal() {
		// Allows at most one decimal point, so pressing "." on "12.5" does nothing and on "12"
		// gives "12.".
		if (!hasDecimalPoint()) {
			onDisplayText(concatDisplay("."));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here rather than in onAttach means the host is told again each time the
		// fragment comes back to the foreground.
		keypadListener.attachView(this);
	}

	// if numeric digit entered
	private void appendDigits(String num) {
		// After a point, digits are added to the text: "12.5" plus "3" gives "12.53" (5
		// characters), which is accepted.
		if (hasDecimalPoint()) {
			// Concatenate the digit pressed
			String numTextNew = concatDisplay(num);
			// Ten or more characters are refused, so "12345678." plus "9" gives "12345678.9" (10
			// characters), which shows the overflow alert and leaves the display unchanged.
			if (numTextNew.length() < 10) {
				NumberPadListener calculator = keypadListener.getCalculator(50);
				calculator.onValueEntered(numTextNew);
                onDisplayText(numTextNew);

			} else {
				DialogUtils.showOverflowInputAlert(getContext());
			}
		} else {
			NumberPadListener calculator = keypadListener.getCalculator(50);
            // Without a point, the digit goes to the calculator's formatInput and its return value
            // replaces the whole display, not just the last character.
            onDisplayText(calculator.formatInput(num));
		}
	}

	private String concatDisplay(String newNum) {
		return tvInputDisplay.getText().toString().concat(newNum);
	}

	private boolean hasDecimalPoint() {
		return tvInputDisplay.getText().toString().contains(".");
	}

    /**
     * The id list must match the bound buttons; each case changes the input first and then records
     * one analytics action.
     */
    @OnClick({R.id.btn_add, R.id.btn_cancel, R.id.btn_decimal, R.id.btn_del, R.id.btn_double_zero, R.id
            .btn_multiply, R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id
            .button6, R.id.button7, R.id.button8, R.id.button9, R.id.buttonEql})
    public void onClick(View v) {
		// Call appropriate method corresponding to button clicked
		switch (v.getId()) {
            // Cancel
            case R.id.btn_cancel:
                resetDisplay();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_cancel_npf));
                break;


            // Numeric digits
            case R.id.button0:
                appendDigits("0");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_0_npf));
                break;
            case R.id.button1:
                appendDigits("1");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_1_npf));
                break;
            case R.id.button2:
                appendDigits("2");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_2_npf));
                break;
            case R.id.button3:
                appendDigits("3");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_3_npf));
                break;
            case R.id.button4:
                appendDigits("4");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_4_npf));
                break;
            case R.id.button5:
                appendDigits("5");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_5_npf));
                break;
            case R.id.button6:
                appendDigits("6");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_6_npf));
                break;
            case R.id.button7:
                appendDigits("7");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_7_npf));
                break;
            case R.id.button8:
                appendDigits("8");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_8_npf));
                break;
            case R.id.button9:
                appendDigits("9");
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_number_9_npf));
                break;
            case R.id.btn_decimal:
                appendDecimal();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_decimal_npf));
                break;
            case R.id.btn_double_zero:
                // After a decimal point "00" is added as text; with no point, "100" is passed to
                // appendDigits and from there to formatInput.
                if (hasDecimalPoint()) {
                    appendDigits("00");
                } else {
                    appendDigits("100");
                }
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_double_zero_npf));
                break;
            case R.id.btn_del:
			deleteLastDigit();
			Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_del_npf));
			break;

            // Operators
            case R.id.btn_add:
                applyOperator(2);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_add_npf));
                break;
            case R.id.btn_multiply:
                applyOperator(1);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_multiply_npf));
                break;
            // Equal/total key
            case R.id.buttonEql:
                // Equals only tells calculator 50 to total and does not change the display here.
                NumberPadListener comboCalc = keypadListener.getCalculator(50);
                comboCalc.onTotalAction();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_numpad_eql_npf));
                break;
        }
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement KeypadInterface fails when attached, with its name in
			// the message, instead of failing at the first key press.
			keypadListener = (KeypadInterface) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement KeypadInterface");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that the detached host is not kept; key handling after this point would find
		// no listener.
		keypadListener = null;
	}

	@Override
	protected String getScreenName() {
		return null;
	}
}
