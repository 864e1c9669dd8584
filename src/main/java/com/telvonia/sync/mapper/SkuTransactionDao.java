/*
 * Maps the lines that link a SKU to a sale transaction between provider rows, the local SkuTran
 * model and ParseSkuTran cloud objects, and serves the line queries that SaleTransactionDao and
 * SkuDao call. The AbstractTableSync hooks forward to buildValues, convertFromParse, copyToParse
 * and cursorToSkuTran. Reads for one sale go through numbered custom provider URIs with the sale
 * id as the only selection argument, while countByIds queries this table's own URI with an IN
 * clause. restoreFromParse fetches a sale's lines from the cloud and passes each one to the
 * writer's insertIfAbsent.
 */
package com.telvonia.sync.mapper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.SkuTran;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseExTran;
import com.telvonia.models.parse.ParseSkuTran;
import com.telvonia.sync.batch.SyncQueryBuilder;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class SkuTransactionDao extends AbstractTableSync {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static SkuTransactionDao instance;

    @Override
    public ContentValues toValues(AbstractModel object, boolean isLocal) {
        return buildValues((SkuTran) object, isLocal);
    }

    @Override
    public AbstractModel toModel(AbstractParseObject object) {
        return convertFromParse((ParseSkuTran) object);
    }

    @Override
    public AbstractParseObject updateParseObject(AbstractModel object, AbstractParseObject eventSaved) {
        return copyToParse((SkuTran) object, (ParseSkuTran) eventSaved);
    }

    @Override
    public AbstractModel fromCursor2(Cursor cursor) {
        return cursorToSkuTran(cursor);
    }

    private SkuTransactionDao() {
    }

    public static SkuTransactionDao getInstance() {
        if (instance == null) {
            instance = new SkuTransactionDao();
        }
        return instance;
    }

    // custom provider query 603 returns a count in its first column
    public boolean existsForSale(final long skuId) {
        // The id is the only selection argument. Only a first-column value above zero returns
        // true; a null cursor, no rows or a zero count return false, and the cursor is closed on
        // both paths.
        Uri uri = ContentUris.withAppendedId(RetailDBContentProvider.SKU_IN_TRANSACTION_CORRUPT_URI, 603L);
        Context appContext = GlobalController.getAppContext();
        Cursor cursor = appContext.getContentResolver().query(uri, null, null, new String[]{String.valueOf(skuId)}, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            if (cursor.getInt(0) > 0) {
                cursor.close();
                return true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }


    /**
     * Passes saleTranId straight to existsForSale, so the answer is that same first-column count
     * test.
     */
    public boolean isDataCorrupt(long saleTranId) {
        return existsForSale(saleTranId);
    }

    public void restoreFromParse(final long transactionId) {
        // Builds a RESTORE query with 0L as its second argument and filters it to rows whose id
        // column equals the sale id.
        ParseQuery<ParseSkuTran> query = getParseConverter().buildQuery(SyncQueryBuilder.SyncAction.RESTORE, 0L).whereEqualTo(ParseExTran.idColumn, transactionId);
        List<ParseSkuTran> skuTrans = null;
        try {
            // ParseQuery.find blocks until the cloud answers, so this should run off the main
            // thread; syncTransaction calls it on the IO scheduler.
            skuTrans = query.find();
        } catch (ParseException e) {
            // A failed query is reported and then swallowed: skuTrans stays null, the guard below
            // skips the loop and the method returns normally.
            Analytics.reportError(e);
        }
        if (DataUtils.isNotEmpty(skuTrans)) {
            for (ParseSkuTran skuTran : skuTrans) {
                getWriter().insertIfAbsent(skuTran);
            }
        }
    }

    public int countSkuTrans(final long saleTranId) {

        // Same URI and argument as getSkuTrans; the cursor is closed after DataUtils.countRows
        // reads it.
        Uri uri = ContentUris.withAppendedId(RetailDBContentProvider.SALE_PRODUCT_TRANSACTION_URI, 602L);
        Context appContext = GlobalController.getAppContext();
        Cursor cursor = appContext.getContentResolver().query(uri, null, null, new String[]{String.valueOf(saleTranId)}, null);
        int count = DataUtils.countRows(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Runs the same query as countSkuTrans. Each row also carries the SKU variant and product
     * name, which are read separately and set on the model built by readModel.
     */
    public List<SkuTran> getSkuTrans(long id) {

        List<SkuTran> trans = new ArrayList<>();

        Uri uri = ContentUris.withAppendedId(RetailDBContentProvider.SALE_PRODUCT_TRANSACTION_URI, 602L);
        Context appContext = GlobalController.getAppContext();
        Cursor cursor = appContext.getContentResolver().query(uri, null, null, new String[]{String.valueOf(id)}, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            // The indexes are looked up once, before the loop, and throw if the provider leaves
            // out either joined column.
            int indexName = cursor.getColumnIndexOrThrow(RetailSchema.SkuProductTable.skuVariantColumn);
            int indexProduct = cursor.getColumnIndexOrThrow(RetailSchema.ProductTable.productNameColumn);

            do {
                String skuName = cursor.getString(indexName);
                String productName = cursor.getString(indexProduct);
                SkuTran tran = (SkuTran) readModel(cursor);
                tran.setSkuName(skuName);
                tran.setProductName(productName);
                trans.add(tran);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return trans;
    }

    @Override
    public String getTableName() {
        return "table_sku_in_transaction";
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{
                "_id",
                RetailSchema.SkuInTransactionTable.skuIdColumn,
                RetailSchema.SkuInTransactionTable.transactionIdColumn
        };
    }

    /**
     * isLocal is unused; sale id, SKU id, price and quantity are written.
     */
    public ContentValues buildValues(SkuTran n, boolean isLocal) {

        final ContentValues values = new ContentValues();
        values.put(RetailSchema.SkuInTransactionTable.transactionIdColumn, n.getSaleTranId());
        values.put(RetailSchema.SkuInTransactionTable.skuIdColumn, n.getSkuId());
        values.put(RetailSchema.SkuInTransactionTable.priceColumn, n.getPrice());
        values.put(RetailSchema.SkuInTransactionTable.quantityColumn, n.getQuantity());

        return values;
    }

    public SkuTran cursorToSkuTran(final Cursor cursor) {

        int indexExTranId = cursor.getColumnIndexOrThrow(RetailSchema.SkuInTransactionTable.transactionIdColumn);
        int indexSkuId = cursor.getColumnIndexOrThrow(RetailSchema.SkuInTransactionTable.skuIdColumn);
        int indexPrice = cursor.getColumnIndexOrThrow(RetailSchema.SkuInTransactionTable.priceColumn);
        int indexQuantity = cursor.getColumnIndexOrThrow(RetailSchema.SkuInTransactionTable.quantityColumn);

        // NULL ids become 0 and are read as int; NULL price or quantity becomes 0.0, because the
        // 0L literal widens to double.
        final int saleTranId = (cursor.isNull(indexExTranId)) ? 0 : cursor.getInt(indexExTranId);
        final int skuId = (cursor.isNull(indexSkuId)) ? 0 : cursor.getInt(indexSkuId);
        double price = (cursor.isNull(indexPrice)) ? 0L : cursor.getDouble(indexPrice);
        double quantity = (cursor.isNull(indexQuantity)) ? 0L : cursor.getDouble(indexQuantity);

        return new SkuTran.Builder()
                .withSaleTranId(saleTranId)
                .withSkuId(skuId)
                .withPrice(price)
                .withQuantity(quantity)
                .build();
    }

    @Override
    public ParseObjectQuery<ParseSkuTran> getParseTable() {
        return ParseObjectQuery.forClass(ParseSkuTran.class);
    }

    /**
     * The sale id is stored in the cloud SKU id field, the SKU id in the transaction id field and
     * the quantity in discount. convertFromParse reads them back the same way, so a round trip
     * returns each value to its own field.
     */
    public ParseSkuTran copyToParse(final SkuTran product, ParseSkuTran parseProduct) {

        if (parseProduct == null) {
            parseProduct = new ParseSkuTran();
        }
        parseProduct.setPrice(product.getPrice());
        parseProduct.setDiscount(product.getQuantity());
        parseProduct.setSkuId(product.getSaleTranId());
        parseProduct.setTransactionId(product.getSkuId());
        return parseProduct;
    }

    public SkuTran convertFromParse(final ParseSkuTran parseProduct) {
        SkuTran product = new SkuTran.Builder()
                .withSaleTranId(parseProduct.getSkuId())
                .withSkuId(parseProduct.getTransactionId())
                .withPrice(parseProduct.getPrice())
                .withQuantity(parseProduct.getDiscount())
                .build();
        return product;
    }

    public int countByIds(final String... ids) {
        // SyncHelper.buildPlaceholders(ids.length) fills the IN list, and the ids go in as
        // selection arguments. Example: ids {"4","9"} match every line whose SKU id is 4 or 9. The
        // result is the cursor's row count, or 0 for a null or empty cursor.
        String clause = RetailSchema.SkuInTransactionTable.skuIdColumn + " in (" + SyncHelper.buildPlaceholders(ids.length) + ")";
        Cursor cursor = GlobalController.getAppContext().getContentResolver().query(getContentUri(), new String[]{"_id"}, clause, ids, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }
}
