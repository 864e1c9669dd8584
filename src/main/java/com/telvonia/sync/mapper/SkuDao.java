/*
 * Maps SKU records between content-provider rows, the local SKU model and ParseSku cloud objects,
 * and answers per-product queries. The AbstractTableSync hooks forward to buildValues,
 * convertFromParse, copyToParse and cursorToSku. getSkusByProductId loads a product's non-deleted
 * SKUs, oldest first. hasSkuTransactions collects the row ids of those SKUs and asks
 * SkuTransactionDao whether any sale line refers to them.
 */
package com.telvonia.sync.mapper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.SKU;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseSku;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailSchema;

import java.util.ArrayList;
import java.util.List;

public class SkuDao extends AbstractTableSync {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static SkuDao instance;

    @Override
    public ContentValues toValues(AbstractModel object, boolean isLocal) {
        return buildValues((SKU) object, isLocal);
    }

    @Override
    public AbstractModel toModel(AbstractParseObject object) {
        return convertFromParse((ParseSku) object);
    }

    @Override
    public AbstractParseObject updateParseObject(AbstractModel object, AbstractParseObject eventSaved) {
        return copyToParse((SKU) object, (ParseSku) eventSaved);
    }


    @Override
    public AbstractModel fromCursor2(Cursor cursor) {
        return cursorToSku(cursor);
    }

    private SkuDao() {
    }

    public static SkuDao getInstance() {
        if (instance == null) {
            instance = new SkuDao();
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return "table_sku_product";
    }

    @Override
    public String[] getColumnNames() {

        return new String[]{
                "_id",
                RetailSchema.SkuProductTable.productIdColumn
        };
    }

    /**
     * isLocal is unused; product id, variant, unit and price are written, with no row id.
     */
    public ContentValues buildValues(SKU sku, boolean isLocal) {

        final ContentValues values = new ContentValues();
        values.put(RetailSchema.SkuProductTable.productIdColumn, sku.getProductId());
        values.put(RetailSchema.SkuProductTable.skuVariantColumn, sku.getSkuVariant());
        values.put(RetailSchema.SkuProductTable.skuUnitColumn, sku.getSkuUnit());
        values.put(RetailSchema.SkuProductTable.skuPriceColumn, sku.getSkuPrice());

        return values;
    }

    /**
     * Columns are found by name and throw if absent. A NULL product id becomes 0, while a NULL
     * variant, unit or price stays null, which is why the price is read into an Integer.
     */
    public SKU cursorToSku(final Cursor cursor) {

        // getting each column's id
        final int idColumnProductId = cursor.getColumnIndexOrThrow(RetailSchema.SkuProductTable.productIdColumn);
        final int idColumnName = cursor.getColumnIndexOrThrow(RetailSchema.SkuProductTable.skuVariantColumn);
        final int idColumnUnit = cursor.getColumnIndexOrThrow(RetailSchema.SkuProductTable.skuUnitColumn);
        final int idColumnPrice = cursor.getColumnIndexOrThrow(RetailSchema.SkuProductTable.skuPriceColumn);

        // retrieving each column value
        int productId = (cursor.isNull(idColumnProductId)) ? 0 : cursor.getInt(idColumnProductId);
        String productName = (cursor.isNull(idColumnName)) ? null : cursor.getString(idColumnName);
        String unitName = (cursor.isNull(idColumnUnit)) ? null : cursor.getString(idColumnUnit);
        Integer productPrice = (cursor.isNull(idColumnPrice)) ? null : cursor.getInt(idColumnPrice);


        // building product object
        final SKU product = new SKU.Builder()
                .withProductId(productId)
                .withSkuVariant(productName)
                .withSkuPrice(productPrice)
                .withSkuUnit(unitName)
                .build();

        return product;
    }

    /**
     * Filters on the product id and the inherited not-deleted clause and sorts by creation time,
     * oldest first. A null cursor or no match gives an empty list, and any non-null cursor is
     * closed before returning.
     */
    public List<SKU> getSkusByProductId(final long productId) {

        final List<SKU> skuList = new ArrayList<SKU>();

        Uri contentUri = getContentUri();
        Context context = GlobalController.getAppContext();
        Cursor cursor = context.getContentResolver().query(contentUri, null,
                RetailSchema.SkuProductTable.productIdColumn + " = ? " + " AND " + notDeletedClause, new String[]{String.valueOf(productId)}, orderByCreatedAscClause);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            do {

                // The result of the inherited readModel is cast to SKU, so this dao's rows must
                // produce SKU models.
                final SKU sku = (SKU) readModel(cursor);
                skuList.add(sku);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return skuList;
    }

    /**
     * Only _id is projected, so column 0 is the SKU row id. Example: a product with SKU rows 4 and
     * 9 passes {"4","9"} to countByIds, and one transaction line with either SKU id makes the
     * result true. Deleted SKUs are not part of the check.
     */
    public boolean hasSkuTransactions(final long productId) {
        List<String> ids = new ArrayList<String>();
        Uri contentUri = getContentUri();
        Context context = GlobalController.getAppContext();
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{"_id"},
                RetailSchema.SkuProductTable.productIdColumn + " = ? " + " AND " + notDeletedClause, new String[]{String.valueOf(productId)}, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            do {

                ids.add(String.valueOf(cursor.getLong(0)));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        SkuTransactionDao skuTranDao = SkuTransactionDao.getInstance();
        String[] tmp = ids.toArray(new String[0]);
        return skuTranDao.countByIds(tmp) > 0;
    }


    @Override
    public ParseObjectQuery<ParseSku> getParseTable() {
        return ParseObjectQuery.forClass(ParseSku.class);
    }

    /**
     * The price goes to the quantity field, the unit to code, the product id to the SKU id field
     * and the variant to name. convertFromParse reads the same fields back, so edit both methods
     * together.
     */
    public ParseSku copyToParse(final SKU product, ParseSku parseProduct) {

        if (parseProduct == null) {
            parseProduct = new ParseSku();
        }

        parseProduct.setQuantity(product.getSkuPrice());
        parseProduct.setCode(product.getSkuUnit());
        parseProduct.setSkuId(product.getProductId());
        parseProduct.setName(product.getSkuVariant());
        return parseProduct;
    }

    public SKU convertFromParse(final ParseSku parseSku) {

        final SKU product = new SKU.Builder()
                .withProductId(parseSku.getSkuId())
                .withSkuVariant(parseSku.getName())
                .withSkuPrice(parseSku.getQuantity())
                .withSkuUnit(parseSku.getCode())
                .build();
        return product;
    }

}
