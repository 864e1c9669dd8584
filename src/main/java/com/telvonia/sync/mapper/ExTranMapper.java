/*
 * Converts external-in-transaction rows between three forms: ContentValues for the local table,
 * ExTran models read from a Cursor, and ParseExTran objects for the remote store. The typed
 * methods do the field mapping. The four overrides at the end cast the generic AbstractModel or
 * AbstractParseObject and forward to them, so AbstractTableSync helpers such as readModel,
 * getWriter and getParseConverter can drive them. countRows and listByTransaction query the
 * provider through the same URI with code 702. restoreByTransaction fetches a transaction's remote
 * objects and hands each to the writer's insertIfAbsent.
 */
package com.telvonia.sync.mapper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.ExTran;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseExTran;
import com.telvonia.sync.batch.SyncQueryBuilder.SyncAction;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ExTranMapper extends AbstractTableSync {

    private static ExTranMapper instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static ExTranMapper getInstance() {
        if (null == instance) {
            instance = new ExTranMapper();
        }

        return instance;
    }

    private ExTranMapper() {

    }


    @Override
    public String getTableName() {
        return "table_external_in_transaction";
    }


    @Override
    public String[] getColumnNames() {
        return new String[]{"_id", RetailSchema.SkuInTransactionTable.transactionIdColumn};
    }


    /**
     * Only the transaction id, price and quantity columns are put; the id flag does not change the
     * result.
     */
    public ContentValues toValues(ExTran retail, boolean includeId) {
        ContentValues values = new ContentValues();
        values.put(RetailSchema.ExternalInTransactionTable.transactionIdColumn, retail.getSaleTranId());
        values.put(RetailSchema.ExternalInTransactionTable.priceColumn, retail.getPrice());
        values.put(RetailSchema.ExternalInTransactionTable.quantityColumn, retail.getQuantity());
        return values;
    }


    /**
     * The transaction id column feeds the builder's dateMillis, price feeds secondaryAmount and
     * quantity feeds amount; toTran uses the same pairing, so all three must change together.
     */
    public ExTran fromCursor(Cursor cursor) {
        int tranIdIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalInTransactionTable.transactionIdColumn);
        int priceIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalInTransactionTable.priceColumn);
        int quantityIndex = cursor.getColumnIndexOrThrow(RetailSchema.ExternalInTransactionTable.quantityColumn);

        // A null column reads as 0. For example, a row with a null price and quantity 3 gives
        // secondaryAmount 0.0 and amount 3.0.
        int tranId = (cursor.isNull(tranIdIndex)) ? 0 : cursor.getInt(tranIdIndex);
        double price = (cursor.isNull(priceIndex)) ? 0 : cursor.getDouble(priceIndex);
        double quantity = (cursor.isNull(quantityIndex)) ? 0 : cursor.getDouble(quantityIndex);

        return new ExTran.ExTranBuilder()
                .dateMillis(tranId)
                .secondaryAmount(price)
                .amount(quantity)
                .build();
    }

    @Override
    public ParseObjectQuery<ParseExTran> getParseTable() {
        return ParseObjectQuery.forClass(ParseExTran.class);
    }

    /**
     * Fills the given remote object, or a new ParseExTran when it is null, so one call serves both
     * a first upload and a later update. Price goes to amount, quantity to fee and the sale
     * transaction id to ExTranId. Nothing is saved here.
     */
    public ParseExTran updateParseTran(ExTran retail, ParseExTran parseRetail) {
        if (null == parseRetail)
            parseRetail = new ParseExTran();

        parseRetail.setAmount(retail.getPrice());
        parseRetail.setFee(retail.getQuantity());
        parseRetail.setExTranId(retail.getSaleTranId());

        return parseRetail;
    }

    /**
     * Reverses updateParseTran: amount comes back as secondaryAmount, fee as amount and ExTranId
     * as dateMillis, which matches the pairing in fromCursor.
     */
    public ExTran toTran(ParseExTran parseExTran) {
        return new ExTran.ExTranBuilder()
                .dateMillis(parseExTran.getExTranId())
                .secondaryAmount(parseExTran.getAmount())
                .amount(parseExTran.getFee())
                .build();
    }

    public int countRows(long tranId) {
        // 702: provider query code for the records of one transaction
        Uri uri = ContentUris.withAppendedId(RetailDBContentProvider.SALE_EXTERNAL_TRANSACTION_URI, 702L);
        // The where clause is null; the transaction id is passed as the only selection argument
        // for the provider to apply under this query code.
        Cursor cursor = GlobalController.getAppContext().getContentResolver()
                .query(uri, null, null, new String[]{String.valueOf(tranId)}, null);
        int tax_count = DataUtils.countRows(cursor);
        // ContentResolver.query may return null, so the close is guarded. The count is taken
        // before closing.
        if (cursor != null) {
            cursor.close();
        }

        return tax_count;
    }

    public void restoreByTransaction(long tranId) {
        // If find throws a ParseException, the error is reported and the list stays null. The
        // isNotEmpty check then skips the loop, so nothing is inserted and no exception reaches
        // the caller.
        ParseQuery<ParseExTran> query = getParseConverter().buildQuery(SyncAction.RESTORE, 0)
                .whereEqualTo(ParseExTran.idColumn, tranId);
        List<ParseExTran> retailList = null;
        try {
            retailList = query.find();
        } catch (ParseException e) {
            Analytics.reportError(e);
        }

        if (DataUtils.isNotEmpty(retailList)){
            for (ParseExTran parseRetail: retailList) {
                getWriter().insertIfAbsent(parseRetail);
            }
        }
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows. Each row goes
     * through readModel and is cast to ExTran, so readModel must build that type for this table.
     */
    public List<ExTran> listByTransaction(long tranId) {
        List<ExTran> retails = new ArrayList<>();
        Uri uri = ContentUris.withAppendedId(RetailDBContentProvider.SALE_EXTERNAL_TRANSACTION_URI, 702L);
        Cursor cursor = GlobalController.getAppContext().getContentResolver()
                .query(uri, null, null, new String[]{String.valueOf(tranId)}, null);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    retails.add((ExTran) readModel(cursor));
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return retails;
    }

    /**
     * Each generic override casts and forwards to its typed method, so passing a model or remote
     * object of another class fails with ClassCastException.
     */
    @Override
    public ContentValues toValues(AbstractModel model, boolean isCreating) {
        return toValues((ExTran) model, isCreating);
    }

    @Override
    public AbstractModel toModel(AbstractParseObject object) {
        return toTran((ParseExTran) object);
    }

    @Override
    public AbstractParseObject updateParseObject(AbstractModel model, AbstractParseObject object) {
        return updateParseTran((ExTran) model, (ParseExTran) object);
    }

    @Override
    public AbstractModel fromCursor2(Cursor cursor) {
        return fromCursor(cursor);
    }
}
