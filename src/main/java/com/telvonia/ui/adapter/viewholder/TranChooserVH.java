/*
 * Holds the report date chooser row. It reads the shared ReportSettings singleton to decide which
 * date fields show and what their labels say. The holder keeps no date state of its own, so
 * refreshDates must be called again after the settings change. Button clicks and switch flips go
 * unchanged to the ChooserListener, which decides what to do with them. The holder registers
 * itself as the switch's controller so that it supplies the switch's on and off labels.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.ui.base.RecyclerViewHolder;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.custom.SwitchLayout;

import mm.technomation.mmtext.MMTextView;

public class TranChooserVH extends RecyclerViewHolder implements SwitchLayout.SwitchController {

    @BindView(R.id.btn_to_date)
    TextView btnToDate;
    @BindView(R.id.tv_from_date)
    MMTextView tvFromDate;
    @BindView(R.id.layout_from_date)
    RelativeLayout layoutFromDate;
    @BindView(R.id.layout_to_date)
    RelativeLayout layoutToDate;
    @BindView(R.id.btn_from_date)
    TextView btnFromDate;
    @BindView(R.id.switch_layout_report_chooser)
    SwitchLayout switchLayout;
    private ChooserListener listener;

    public TranChooserVH(View itemView, ChooserListener listener) {
        super(itemView);
        this.listener = listener;
        // switchLayout must already be bound when super returns; otherwise this call fails with a
        // null pointer.
        switchLayout.setControllerForReport(this);
    }


    public void refreshDates(){
        // In customer-type reports the switch is hidden, and nothing here makes it visible again,
        // so a refreshed holder keeps it hidden.
        if(ReportSettings.getInstance().isCustomerType())
            switchLayout.setVisibility(View.GONE);

        // If neither range mode nor single mode is set, the to-date layout and the from-date label
        // keep whatever they showed before.
        if (ReportSettings.getInstance().isRangeMode()) {
            layoutToDate.setVisibility(View.VISIBLE);
            tvFromDate.setMyanmarText(tvFromDate.getContext().getResources().getString(R.string.label_from_date));
        }
        else if (ReportSettings.getInstance().isSingleMode()) {
            layoutToDate.setVisibility(View.GONE);
            tvFromDate.setMyanmarText(tvFromDate.getContext().getResources().getString(R.string.label_date));
        }

        // Both buttons get their text every time, even in single mode, where the to-date layout is
        // hidden.
        btnFromDate.setText(DataUtils.formatDate(ReportSettings.getInstance().getSelectedDate()));
        btnToDate.setText(DataUtils.formatDate(ReportSettings.getInstance().getEffectiveDate()));

    }



    @Override
    public void onSwitched(boolean isOn) {
        listener.onRangeToggled(isOn);
    }

    @Override
    public String getOffText() {
        return GlobalController.getAppContext().getResources().getString(R.string.label_date_choose_range);
    }

    @Override
    public String getOnText() {
        return GlobalController.getAppContext().getResources().getString(R.string.label_date_choose_single);
    }

    /**
     * Both date buttons share this handler, and the listener gets the clicked view so it can tell
     * which button was pressed.
     */
    @OnClick({R.id.btn_from_date, R.id.btn_to_date})
    public void onClick(View view) {
        listener.onChooserClick(view);
    }


}
