/*
 * Builds the profit report for the current period. It follows the same single-row or per-day paths
 * as the daily report, but computes profit with ExternalFeeRecordMapper.sumRecordAmountByPrefix
 * and the fee type from ReportSettings. loadAll picks the path from isRangeMode and wraps the list
 * in a TransactionSummary counted by cursor rows. Every item passes its profit explicitly, so none
 * uses the lookup in the four-argument TransactionItem constructor.
 */
package com.telvonia.ui.b;

import android.database.Cursor;

import com.telvonia.sync.mapper.ExternalFeeRecordMapper;
import com.telvonia.sync.mapper.SaleTransactionDao;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.utils.db.RetailSchema.SaleTransactionTable;
import com.telvonia.utils.helper.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.telvonia.utils.db.RetailSchema.dateCreatedColumn;

public class ProfitTransactionItem extends TransactionItem {
    public ProfitTransactionItem(long id, double amount, int quantity, long time, double profit) {
        super(id, amount, quantity, time, profit);
    }

    /**
     * The cursor is closed in finally on both paths, after getCount has been read.
     */
    public static TransactionSummary loadAll() {
        Cursor c = SaleTransactionDao.getInstance().queryCurrentPeriod();
        try {
            if (ReportSettings.getInstance().isRangeMode()) {
                Date startDate = ReportSettings.getInstance().getSelectedDate();
                Date endDate = ReportSettings.getInstance().getEffectiveDate();
                return new TransactionSummary(parseItemsByDate(c, startDate, endDate), c.getCount());
            } else {
                return new TransactionSummary(parseItems(c), c.getCount());
            }
        } finally {
            c.close();
        }
    }

    /**
     * Public, and accepts any cursor holding the four columns. It does not close the cursor, so
     * the caller keeps ownership of it.
     */
    public static List<TransactionItem> parseItems(Cursor cursor) {
        List<TransactionItem> items = new ArrayList<>();

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                int idIdx = cursor.getColumnIndexOrThrow("_id");
                int transactionTotalIdx = cursor.getColumnIndexOrThrow(SaleTransactionTable.transactionTotalColumn);
                int transactionCountIdx = cursor.getColumnIndexOrThrow(SaleTransactionTable.transactionCountColumn);
                int transactionDateIdx = cursor.getColumnIndexOrThrow(dateCreatedColumn);

                int id = (cursor.isNull(idIdx) ? 0 : cursor.getInt(idIdx));
                double amount = (cursor.isNull(transactionTotalIdx) ? 0 : cursor.getDouble(transactionTotalIdx));
                int quantity = (cursor.isNull(transactionCountIdx) ? 0 : cursor.getInt(transactionCountIdx));
                long time = (cursor.isNull(transactionDateIdx) ? 0 : cursor.getLong(transactionDateIdx));
                // The fee type is read from ReportSettings for each row and passed along with the
                // row's amount and id.
                double profit = ExternalFeeRecordMapper.getInstance().sumRecordAmountByPrefix(amount, id, ReportSettings.getInstance().getFeeType());

                items.add(new ProfitTransactionItem(id, amount, quantity, time, profit));
            } while (cursor.moveToNext());
        }
        return items;
    }

    // Aggregates the rows into one item per day of the range
    public static List<TransactionItem> parseItemsByDate(Cursor cursor, Date startDate, Date endDate) {
        List<TransactionItem> items = new ArrayList<>();
        // Slot i of each array belongs to date i of dateRanges.
        List<Date> dateRanges = DataUtils.datesBetween(startDate, endDate);
        double[] amounts = new double[dateRanges.size()];
        double[] profits = new double[dateRanges.size()];
        int[] counts = new int[dateRanges.size()];

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                int idIdx = cursor.getColumnIndexOrThrow("_id");
                int transactionTotalIdx = cursor.getColumnIndexOrThrow(SaleTransactionTable.transactionTotalColumn);
                int transactionDateIdx = cursor.getColumnIndexOrThrow(dateCreatedColumn);

                int id = (cursor.isNull(idIdx) ? 0 : cursor.getInt(idIdx));
                double amount = (cursor.isNull(transactionTotalIdx) ? 0 : cursor.getDouble(transactionTotalIdx));
                long time = (cursor.isNull(transactionDateIdx) ? 0 : cursor.getLong(transactionDateIdx));
                double profit = ExternalFeeRecordMapper.getInstance().sumRecordAmountByPrefix(amount, id, ReportSettings.getInstance().getFeeType());

                // An index of -1 means the row's time falls on none of the dates, so the row is
                // dropped. With two dates and rows of 20 and 30 on the second, slot 1 ends with
                // amount 50 and count 2.
                int index = DataUtils.indexOfDate(dateRanges, time);
                if (index > -1) {
                    amounts[index] += amount;
                    counts[index]++;
                    profits[index] += profit;
                }
            } while (cursor.moveToNext());
        }

        // Empty days are skipped, and each kept item has id -1, so isValid returns false for it.
        for (int i = 0; i < dateRanges.size(); i++) {
            if (counts[i] > 0) {
                items.add(new ProfitTransactionItem(-1, amounts[i], counts[i], dateRanges.get(i).getTime(), profits[i]));
            }
        }
        return items;
    }
}
