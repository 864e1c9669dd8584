/*
 * Holds one report entry's id, amount, quantity, time and profit, and derives the shown figures
 * from them. getValue adds profit to amount, and getDisplayAmount shows either that sum or the
 * rounded profit, as ReportSettings selects.
 */
package com.telvonia.ui.b;

import com.telvonia.sync.mapper.ExternalFeeRecordMapper;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.helper.DataUtils;

import java.io.Serializable;

public class TransactionItem implements Valued, Serializable {
    public static final String CLASS_NAME = TransactionItem.class.getName();

    private long id;
    private int quantity;
    private double amount;
    private double profit;
    private long time;

    public TransactionItem(long id, double amount, int quantity, long time, double profit) {
        this.id = id;
        this.amount = amount;
        this.quantity = quantity;
        this.time = time;
        this.profit = profit;
    }

    /**
     * Profit is looked up through ExternalFeeRecordMapper from the amount and id when the item is
     * built.
     */
    public TransactionItem(long id, double amount, int quantity, long time) {
        this.id = id;
        this.amount = amount;
        this.quantity = quantity;
        this.time = time;
        this.profit = ExternalFeeRecordMapper.getInstance().sumRecordAmount(this.amount, id);
    }

    @Override
    public double getValue() {
        return amount + profit;
    }

    public double getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getId() {
        return id;
    }

    /**
     * Aggregated per-day items use id -1 and rows with a null id get 0, so neither counts as
     * valid.
     */
    public boolean isValid() {
        return id > 0L;
    }

    public int getRoundedProfit() {
        return DataUtils.roundToInt(profit);
    }

    /**
     * In fee mode only the rounded profit is shown. Otherwise the amount plus profit is shown, so
     * an amount of 100 and a profit of 15 give 115.
     */
    public double getDisplayAmount() {
        if (ReportSettings.getInstance().isFeeType()) {
            return getRoundedProfit();
        }
        return getValue();
    }
}
