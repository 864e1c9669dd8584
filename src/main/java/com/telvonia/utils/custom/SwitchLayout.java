/*
 * Card holding a switch and a state label whose text, text color and card color follow the switch.
 * A SwitchController supplies the on and off texts and hears each change. callbackEnabled lets the
 * report setup paint the saved state without calling the controller. Views are bound in
 * onFinishInflate, so the controller setters work only after inflation.
 */
package com.telvonia.utils.custom;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvonia.R;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.helper.DialogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import mm.technomation.mmtext.MMTextView;

public class SwitchLayout extends CardView {

    @BindView(R.id.tv_state)
    MMTextView tvState;
    @BindView(R.id.switch_compat)
    SwitchCompat slideSwitch;

    private SwitchController controller;
    /**
     * Gate on the controller callback; while it is false, the listener still updates the text and
     * colors.
     */
    private AtomicBoolean callbackEnabled;

    public SwitchLayout(Context context) {
        super(context);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created ahead of the edit-mode return, so the flag also exists in previews.
        callbackEnabled = new AtomicBoolean(true);
        if (isInEditMode()) return;
        ButterKnife.bind(this, this);
    }

    public interface SwitchController {
        void onSwitched(boolean state);

        String getOnText();

        String getOffText();
    }

    public void setController(SwitchController controller) {
        // Callbacks are switched on, so later switch changes reach this controller.
        callbackEnabled.set(true);
        setControllerInternal(controller);
    }

    public void setControllerInternal(SwitchController controller) {
        this.controller = controller;
        // The label starts on the off text, whatever the switch shows, until the next checked
        // change.
        tvState.setMyanmarText(this.controller.getOffText());
        slideSwitch.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Loads the report's range mode into the switch without calling onSwitched. setChecked fires
     * the listener only when the state changes, so the direct call afterwards makes sure the text
     * and colors are painted. If the state did change, the listener runs twice, both times with
     * callbacks silenced.
     */
    public void setControllerForReport(SwitchController controller) {
        callbackEnabled.set(false);
        setControllerInternal(controller);
        setChecked(ReportSettings.getInstance().isRangeMode());
        checkedListener.onCheckedChanged(slideSwitch, slideSwitch.isChecked());
        callbackEnabled.set(true);
    }

    public boolean isSwitchChecked() {
        return slideSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        slideSwitch.setChecked(checked);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                tvState.setMyanmarText(controller.getOnText());
                tvState.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.material_light_white));
                setCardBackgroundColor(DialogUtils.getColor(R.color.card_view_slider_switch_on_bg));
            } else {
                tvState.setMyanmarText(controller.getOffText());
                tvState.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.gray));
                setCardBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.card_view_slider_switch_off_bg));
            }
            // The appearance is updated first, so a silenced change still displays correctly.
            if (callbackEnabled.get()) {
                controller.onSwitched(isChecked);
            }
        }
    };

}
