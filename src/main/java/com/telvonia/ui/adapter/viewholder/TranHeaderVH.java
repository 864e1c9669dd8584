/*
 * Shows a summary header for a report list: the item count and a total that arrives already
 * formatted, plus date, type and unit labels taken from the ReportSettings singleton. bindSummary
 * must be called again after the settings change for the labels to refresh.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvonia.R;
import com.telvonia.ui.base.RecyclerViewHolder;
import com.telvonia.ui.fragment.report.ReportSettings;

import mm.technomation.mmtext.MMTextView;

public class TranHeaderVH extends RecyclerViewHolder {
    @BindView(R.id.tv_date_choose_type)
    MMTextView tvDateChooseType;
    @BindView(R.id.tv_report_value)
    TextView tvReportValue;
    @BindView(R.id.tv_report_type)
    MMTextView tvReportSearchType;
    @BindView(R.id.tv_report_placeholder)
    MMTextView tvReportPlaceHolder;




    @BindView(R.id.tv_r_total_broucher)
    TextView tvTotalCount;


    public TranHeaderVH(View itemView) {
        super(itemView);
    }


    public void bindSummary(int itemCount, String total) {

        // Appending an empty string turns the int into text; passing the int straight to setText
        // would be read as a string resource id.
        tvTotalCount.setText(itemCount + "");
        tvReportValue.setText(total);

        tvDateChooseType.setMyanmarText(ReportSettings.getInstance().getDateLabel());
        tvReportSearchType.setMyanmarText(ReportSettings.getInstance().getHeaderLabel());
        tvReportPlaceHolder.setMyanmarText(ReportSettings.getInstance().getUnitLabel());
    }

}
