/*
 * Process-wide holder of the report screens' shared filter state: the report type, single-day or
 * range mode, the start and end dates, and the fee type. It also has methods that turn that state
 * into localized labels. Fragments write to it, setting the type when their view is built, the
 * mode on the toggle and the dates from picker results. The label methods read it back, so the
 * last screen that wrote a value decides what every reader sees. Both dates start at today's date
 * as given by DataUtils.today().
 */
package com.telvonia.ui.fragment.report;

import com.telvonia.R;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.DataUtils;

import java.util.Date;

public class ReportSettings {
    public enum DateMode {
        SINGLE, RANGE
    }

    public enum ReportType {
        CUSTOMER, PRINT, FEE, VIEW
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ReportSettings instance;
    private Date selectedDate = DataUtils.today();
    /**
     * Starts as the same Date object as selectedDate, so a new session begins as a one-day period.
     */
    private Date rangeDate = selectedDate;
    private DateMode dateMode = DateMode.SINGLE;
    private ReportType reportType = ReportType.VIEW;
    /**
     * Matched against the string cases in getHeaderLabel.
     */
    private String feeType = "TAX";

    private ReportSettings() {
    }

    public static ReportSettings getInstance() {
        if (instance == null) {
            instance = new ReportSettings();
        }
        return instance;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setDateMode(DateMode dateMode) {
        this.dateMode = dateMode;
    }

    public DateMode getDateMode() {
        return dateMode;
    }

    public void assignDateMode(DateMode dateMode) {
        this.dateMode = dateMode;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
        // Runs after the assignment, so the check compares against the new start date.
        validateDates();
    }

    public boolean isRangeMode() {
        return getDateMode() == DateMode.RANGE;
    }

    /**
     * In range mode this is the end date; in single mode it is the start date. Callers therefore
     * use one getter for the end of the period.
     */
    public Date getEffectiveDate() {
        return isRangeMode() ? rangeDate : selectedDate;
    }

    public void setRangeDate(Date rangeDate) {
        this.rangeDate = rangeDate;
    }

    private boolean isRangeValid() {
        // Valid when an end date exists and the start is not later than it, so equal dates pass. A
        // start of the 12th with an end of the 10th is invalid.
        return rangeDate != null && !(getSelectedDate().after(rangeDate));
    }

    private void validateDates() {
        if (!isRangeValid()) {
            // Collapses the period to one day at the start date, so the 12th/10th case becomes the
            // 12th to the 12th.
            setRangeDate(getSelectedDate());
        }
    }

    public boolean isCustomerType() {
        return getReportType() == ReportType.CUSTOMER;
    }

    public boolean isFeeType() {
        return getReportType() == ReportType.FEE;
    }

    public boolean isViewType() {
        return getReportType() == ReportType.VIEW;
    }

    public boolean isSingleMode() {
        return getDateMode() == DateMode.SINGLE;
    }

    public String getDateLabel() {
        // The range label fills two placeholders with the start and end dates; single mode uses a
        // fixed daily label with no date.
        return isRangeMode() ? String.format(GlobalController.getAppContext().getResources().getString(R.string.label_range),
                DataUtils.formatDate(getInstance().getSelectedDate()),
                DataUtils.formatDate(getInstance().getEffectiveDate())) :
                GlobalController.getAppContext().getResources().getString(R.string.label_daily);
    }

    public String getEmptyMessage() {
        return isRangeMode() ? String.format(GlobalController.getAppContext().getResources().getString(R.string.no_sale_transaction_found_in_range),
                DataUtils.formatDate(getInstance().getSelectedDate()),
                DataUtils.formatDate(getInstance().getEffectiveDate())) :
                String.format(GlobalController.getAppContext().getResources().getString(R.string.no_sale_transaction_found_in_single),
                        DataUtils.formatDate(getInstance().getSelectedDate()));
    }

    public String getHeaderLabel() {
        String header;
        if (isCustomerType()) {
            header = GlobalController.getAppContext().getResources().getString(R.string.label_customer);
        } else if (isFeeType()) {
            // A fee type string other than the three cases falls back to the tax label, the same
            // as TAX.
            switch (getFeeType()) {
                case "TAX":
                    header = GlobalController.getAppContext().getResources().getString(R.string.label_tax_amount);
                    break;
                case "DISCOUNT":
                    header = GlobalController.getAppContext().getResources().getString(R.string.label_discount_amount);
                    break;
                case "CHARGE":
                    header = GlobalController.getAppContext().getResources().getString(R.string.label_charge_amount);
                    break;
                default:
                    header = GlobalController.getAppContext().getResources().getString(R.string.label_tax_amount);
            }
        } else {
            // Any type other than CUSTOMER or FEE, that is PRINT or VIEW, gets the daily balance
            // header.
            header = GlobalController.getAppContext().getResources().getString(R.string.label_daily_balance);
        }
        return header;
    }

    public String getUnitLabel() {
        return isCustomerType() ? GlobalController.getAppContext().getResources().getString(R.string.label_customer_placeholder) :
                GlobalController.getAppContext().getResources().getString(R.string.label_currency_mmk);
    }
}
