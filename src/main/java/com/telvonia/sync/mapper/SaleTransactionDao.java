/*
 * Maps sale transaction records between Android content-provider rows, the local SaleTransaction
 * model and ParseSaleTran cloud objects, and answers report and reconciliation questions about
 * them. The AbstractTableSync hooks forward to typed helpers: toValues to buildValues, toModel to
 * convertFromParse, updateParseObject to copyToParse and fromCursor2 to cursorToSaleTransaction.
 * The date queries pass the provider a start and an end in milliseconds and return open cursors.
 * For reconciliation, syncTransaction restores a sale's external and SKU lines from the cloud,
 * then isReconciled compares the local line count with the quantity the TransactionItem reports.
 */
package com.telvonia.sync.mapper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SaleTransaction;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseSaleTran;
import com.telvonia.ui.fragment.report.ReportSettings;
import com.telvonia.ui.b.TransactionItem;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaleTransactionDao extends AbstractTableSync {

    /**
     * Shared instance, created on the first getInstance call and not reset anywhere in this class.
     */
    private static SaleTransactionDao instance;

    @Override
    public ContentValues toValues(AbstractModel object, boolean isLocal) {
        return buildValues((SaleTransaction) object, isLocal);
    }

    @Override
    public AbstractModel toModel(AbstractParseObject object) {
        return convertFromParse((ParseSaleTran) object);
    }

    @Override
    public AbstractParseObject updateParseObject(AbstractModel object, AbstractParseObject eventSaved) {
        return copyToParse((SaleTransaction) object, (ParseSaleTran) eventSaved);
    }

    @Override
    public AbstractModel fromCursor2(final Cursor cursor) {
        return cursorToSaleTransaction(cursor);
    }

    private SaleTransactionDao() {

    }

    public static SaleTransactionDao getInstance() {
        if (instance == null) {
            instance = new SaleTransactionDao();
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return "table_sale_transaction";
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{
                "_id"
        };
    }


    /**
     * isLocal is accepted to fit the toValues hook but does not change the result, and no row id
     * is written.
     */
    public ContentValues buildValues(SaleTransaction n, boolean isLocal) {

        final ContentValues values = new ContentValues();
        values.put(RetailSchema.SaleTransactionTable.transactionTotalColumn, n.getTransactionTotal());
        values.put(RetailSchema.SaleTransactionTable.transactionCountColumn, n.getTransactionCount());
        values.put(RetailSchema.SaleTransactionTable.amountPaidColumn, n.getAmountPaid());
        values.put(RetailSchema.SaleTransactionTable.isExternalTransColumn, n.getExternalTransFlag());

        return values;
    }

    /**
     * Columns are found by name, so extra columns or any column order are fine, but
     * getColumnIndexOrThrow throws if one of the four is absent; a NULL column becomes 0 or 0.0
     * instead of failing.
     */
    public SaleTransaction cursorToSaleTransaction(final Cursor cursor) {
        // getting each column's id
        final int idColumnTransactionTotal = cursor.getColumnIndexOrThrow(RetailSchema.SaleTransactionTable.transactionTotalColumn);
        final int idColumnCount = cursor.getColumnIndexOrThrow(RetailSchema.SaleTransactionTable.transactionCountColumn);
        final int idColumnAmountPaid = cursor.getColumnIndexOrThrow(RetailSchema.SaleTransactionTable.amountPaidColumn);
        final int idColumnIsExternalTrans = cursor.getColumnIndexOrThrow(RetailSchema.SaleTransactionTable.isExternalTransColumn);

        // retrieving each column value
        double transTotal = (cursor.isNull(idColumnTransactionTotal)) ? 0.0 : cursor.getDouble(idColumnTransactionTotal);
        int transCount = (cursor.isNull(idColumnCount)) ? 0 : cursor.getInt(idColumnCount);
        double amountPaid = (cursor.isNull(idColumnAmountPaid)) ? 0.0 : cursor.getDouble(idColumnAmountPaid);
        int isExternalTrans = (cursor.isNull(idColumnIsExternalTrans)) ? 0 : cursor.getInt(idColumnIsExternalTrans);

        // building transaction object
        final SaleTransaction transaction = new SaleTransaction.Builder()
                .withTransactionTotal(transTotal)
                .withTransactionCount(transCount)
                .withAmountPaid(amountPaid)
                .withExternalTransFlag(isExternalTrans)
                .build();

        return transaction;
    }

    @Override
    public ParseObjectQuery<ParseSaleTran> getParseTable() {
        return ParseObjectQuery.forClass(ParseSaleTran.class);
    }

    /**
     * Fills the given cloud object in place, or a new one when it is null. The amount paid goes to
     * the discount field and the external flag to the payment type field; convertFromParse reads
     * the same fields back, so the two methods must change together for a round trip to keep every
     * value.
     */
    public ParseSaleTran copyToParse(final SaleTransaction transaction, ParseSaleTran parseTransaction) {

        if (parseTransaction == null) {
            parseTransaction = new ParseSaleTran();
        }

        parseTransaction.setTotal(transaction.getTransactionTotal());
        parseTransaction.setQuantity(transaction.getTransactionCount());
        parseTransaction.setDiscount(transaction.getAmountPaid());
        parseTransaction.setPaymentType(transaction.getExternalTransFlag());

        return parseTransaction;
    }

    public SaleTransaction convertFromParse(final ParseSaleTran parseSaleTran) {

        final SaleTransaction transaction =
                new SaleTransaction.Builder()
                        .withTransactionTotal(parseSaleTran.getTotal())
                        .withTransactionCount(parseSaleTran.getQuantity())
                        .withAmountPaid(parseSaleTran.getDiscount())
                        .withExternalTransFlag(parseSaleTran.getPaymentType())
                        .build();
        return transaction;
    }

    // custom provider query 505 over the given day
    public Cursor queryByDate(Date date) {

        // The number becomes the URI's id segment; the start and end millis follow as selection
        // arguments in that order, and the selection string is null.
        Uri contentUri = ContentUris.withAppendedId(RetailDBContentProvider.SALE_TRANSACTION_CUSTOMER_SEARCH_URI, 505L);
        long[] dates = DataUtils.dateRangeMillis(date, date);
        String[] params = new String[]{String.valueOf(dates[0]), String.valueOf(dates[1])};
        Context context = GlobalController.getAppContext();
        // Returns the provider's cursor unclosed, most recently updated first; the caller must
        // close it and handle a null result.
        return context.getContentResolver().query(contentUri, null, null,
                params, orderByUpdatedDescClause);
    }

    public Cursor queryCurrentPeriod() {
        // The start is the report settings' selected date and the end is its effective date, both
        // read at call time.
        return queryBetween(ReportSettings.getInstance().getSelectedDate(), ReportSettings.getInstance().getEffectiveDate());
    }

    /**
     * calls the custom provider query 502 for the given date range
     */
    public Cursor queryBetween(final Date start, final Date end) {
        Uri contentUri = ContentUris.withAppendedId(RetailDBContentProvider.SALE_TRANSACTION_DATE_SEARCH_URI, 502L);
        // Same argument layout as queryByDate, but with separate start and end dates.
        long[] dates = DataUtils.dateRangeMillis(start, end);
        String[] params = new String[]{String.valueOf(dates[0]), String.valueOf(dates[1])};
        Context context = GlobalController.getAppContext();
        return context.getContentResolver().query(contentUri, null, null,
                params, orderByUpdatedDescClause);
    }

    /**
     * retrieves all sku transactions and external transactions
     * of a sale transaction as product transactions
     */
    public List<ProductTran> getProductTrans(final long transactionId) {

        // SKU lines come first, then external lines; an id with no lines gives an empty list.
        final List<ProductTran> items = new ArrayList<>();
        items.addAll(SkuTransactionDao.getInstance().getSkuTrans(transactionId));
        items.addAll(ExTranMapper.getInstance().listByTransaction(transactionId));
        return items;
    }

    /**
     * External and SKU line rows are counted together as one total for the sale.
     */
    private int countItems(final long transactionId) {

        int items = 0;
        items += ExTranMapper.getInstance().countRows(transactionId);
        items += SkuTransactionDao.getInstance().countSkuTrans(transactionId);
        return items;
    }

    public boolean isReconciled(final TransactionItem item) {
        // The && skips both provider queries for an invalid item. Example: quantity 3 with 2 SKU
        // lines and 1 external line gives 3 == 3, so true; if one line is missing the count is 2
        // and the result is false.
        return item.isValid() && countItems(item.getId()) == item.getQuantity();
    }

    public io.reactivex.Completable syncTransaction(final TransactionItem item) {

        // Nothing runs until subscribed. The restores and the count run on the IO scheduler, the
        // external restore before the SKU restore, and both before the count. toList and
        // ignoreElement drop the boolean, so subscribers see only completion or an error thrown
        // inside the map.
        return Observable.just(item)
                .subscribeOn(Schedulers.io())
                .map(item1 -> {
                    ExTranMapper.getInstance().restoreByTransaction(item1.getId());
                    SkuTransactionDao.getInstance().restoreFromParse(item1.getId());
                    return isReconciled(item1);
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .toList()
                .ignoreElement();
    }

}
