/*
 * Builds the daily sales report for the current period. loadAll reads the period's sale rows, and
 * ReportSettings.isRangeMode decides the path: parseItems maps each row to its own item, while
 * parseItemsByDate folds the rows into one item per date. Both paths wrap the list in a
 * TransactionSummary whose count is the cursor's row count, not the list size. Profit comes from
 * ExternalFeeRecordMapper.sumRecordAmount, per row in the constructor or summed per day.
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

public class DailyTransactionItem extends TransactionItem {
    /**
     * Used for aggregated days, where profit is already a sum and is passed in rather than looked
     * up again by id.
     */
    public DailyTransactionItem(long id, double amount, int quantity, long time, double profit) {
        super(id, amount, quantity, time, profit);
    }

    public DailyTransactionItem(long id, double amount, int quantity, long time) {
        super(id, amount, quantity, time);
    }

    public static TransactionSummary loadAll() {
        Cursor c = SaleTransactionDao.getInstance().queryCurrentPeriod();
        try {
            // Range mode spans from the selected date to the effective date; otherwise every row
            // stays separate.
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
     * Gives one item per row, in cursor order. Null columns default to 0, and an empty cursor
     * yields an empty list.
     */
    private static List<TransactionItem> parseItems(Cursor cursor) {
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

                items.add(new DailyTransactionItem(id, amount, quantity, time));
            } while (cursor.moveToNext());
        }
        return items;
    }

    // Aggregates the rows into one item per day of the range
    private static List<TransactionItem> parseItemsByDate(Cursor cursor, Date startDate, Date endDate) {
        List<TransactionItem> items = new ArrayList<>();
        // The three arrays run parallel to dateRanges: slot i holds the total amount, summed
        // profit and row count for date i.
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

                double profit = ExternalFeeRecordMapper.getInstance().sumRecordAmount(amount, id);

                // Rows whose time matches none of the dates get -1 and are left out. For example,
                // with three dates and rows of 10 and 5 on the first and 7 on the third, amounts
                // become 15, 0, 7 and counts 2, 0, 1.
                int index = DataUtils.indexOfDate(dateRanges, time);
                if (index > -1) {
                    amounts[index] += amount;
                    counts[index]++;
                    profits[index] += profit;
                }
            } while (cursor.moveToNext());
        }

        // Only days with at least one row become items, each with id -1, the date's time and the
        // row count as quantity; the example above yields two items.
        for (int i = 0; i < dateRanges.size(); i++) {
            if (counts[i] > 0) {
                items.add(new DailyTransactionItem(-1, amounts[i], counts[i], dateRanges.get(i).getTime(), profits[i]));
            }
        }
        return items;
    }
}
