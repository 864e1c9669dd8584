package com.telvonia.utils.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.telvonia.utils.helper.SyncHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RetailDBContentProvider extends ContentProvider {
    /**
     * A collection path has a code ending in 00 and its single-row path adds one. The codes only
     * need to be distinct within the matcher.
     */
    private static final int PATH_PRODUCT = 100;
    private static final int PATH_PRODUCT_WITH_ID = 101;
    private static final int PATH_SKU_PRODUCT = 200;
    private static final int PATH_SKU_PRODUCT_WITH_ID = 201;
    private static final int PATH_CATEGORY = 300;
    private static final int PATH_CATEGORY_WITH_ID = 301;
    private static final int PATH_CATEGORY_PRODUCT = 400;
    private static final int PATH_CATEGORY_PRODUCT_WITH_ID = 401;
    private static final int PATH_SALE_TRANSACTION = 500;
    private static final int PATH_SALE_TRANSACTION_WITH_ID = 501;
    private static final int PATH_SKU_IN_TRANSACTION = 600;
    private static final int PATH_SKU_IN_TRANSACTION_WITH_ID = 601;
    private static final int PATH_EXTERNAL_IN_TRANSACTION = 700;
    private static final int PATH_EXTERNAL_IN_TRANSACTION_WITH_ID = 701;
    private static final int PATH_CUSTOMER_DETAIL = 800;
    private static final int PATH_CUSTOMER_DETAIL_WITH_ID = 801;
    private static final int PATH_INVOICE = 900;
    private static final int PATH_INVOICE_WITH_ID = 901;
    private static final int PATH_EXTERNAL_FEE = 1000;
    private static final int PATH_EXTERNAL_FEE_WITH_ID = 1001;
    private static final int PATH_EXTERNAL_FEE_RECORD = 1100;
    private static final int PATH_EXTERNAL_FEE_RECORD_WITH_ID = 1101;

    /**
     * Codes for joined or raw SQL reads. Each falls in the hundred of the table it mainly
     * concerns, for example 202 next to sku_product.
     */
    private static final int PATH_PRODUCTS_JOIN_PRODUCT_SKU_GET_PRODUCT_SKU_LIST_WITH_ID = 202;
    private static final int PATH_RAW_QUERY_PRODUCT_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID = 102;
    private static final int PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID = 806;
    private static final int PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID_FEE = 1002;
    private static final int PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_ID = 502;
    private static final int PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_CUSTOMER_WITH_ID = 505;
    private static final int PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_TAX_WITH_ID = 506;
    private static final int PATH_RAW_QUERY_CUSTOMER_BY_SALE_TRANSACTION_ID_WITH_ID = 504;
    private static final int PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_CATEGORY_LIST_WITH_ID = 402;
    private static final int PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_PRODUCT_LIST_WITH_ID = 403;
    private static final int PATH_SALE_TRANSACTION_JOIN_PRODUCT_TRANSACTION_GET_PRODUCT_TRANSACTION_LIST_WITH_ID = 602;
    private static final int PATH_SALE_TRANSACTION_JOIN_EXTERNAL_TRANSACTION_GET_EXTERNAL_TRANSACTION_LIST_WITH_ID = 702;
    private static final int PATH_IS_SKU_IN_TRANSACTION_CORRUPT = 603;

    /**
     * These two codes are handled only in update.
     */
    private static final int PATH_SHIFT_POSITION_WITH_ID = 199;
    private static final int PATH_MIGRATE_POSITION_WITH_ID = 198;

    /**
     * Each pattern for these paths ends in "/#", so a URI here matches nothing until a number is
     * appended, for example with ContentUris.withAppendedId.
     */
    public static final Uri PRODUCT_SEARCH_URI = Uri.parse("content://com.telvonia/PATH_RAW_QUERY_PRODUCT_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD");
    public static final Uri CUSTOMER_PRODUCT_SEARCH_URI = Uri.parse("content://com.telvonia/PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD");
    public static final Uri SALE_TRANSACTION_DATE_SEARCH_URI = Uri.parse("content://com.telvonia/PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE");
    public static final Uri SALE_TRANSACTION_CUSTOMER_SEARCH_URI = Uri.parse("content://com.telvonia/PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_CUSTOMER");
    public static final Uri SALE_TRANSACTION_TAX_SEARCH_URI = Uri.parse("content://com.telvonia/PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_TAX");
    public static final Uri CUSTOMER_BY_SALE_TRAN_ID_URI = Uri.parse("content://com.telvonia/PATH_RAW_QUERY_SEARCH_CUSTOMER_BY_SALE_TRAN_ID");
    public static final Uri PRODUCT_CATEGORY_LIST_URI = Uri.parse("content://com.telvonia/PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_CATEGORY_LIST");
    public static final Uri PRODUCT_CATEGORY_PRODUCT_LIST_URI = Uri.parse("content://com.telvonia/PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_PRODUCT_LIST");
    public static final Uri SALE_PRODUCT_TRANSACTION_URI = Uri.parse("content://com.telvonia/PATH_SALE_TRANSACTION_JOIN_PRODUCT_TRANSACTION_GET_PRODUCT_TRANSACTION_LIST");
    public static final Uri SALE_EXTERNAL_TRANSACTION_URI = Uri.parse("content://com.telvonia/PATH_SALE_TRANSACTION_JOIN_EXTERNAL_TRANSACTION_GET_EXTERNAL_TRANSACTION_LIST");
    public static final Uri SKU_IN_TRANSACTION_CORRUPT_URI = Uri.parse("content://com.telvonia/PATH_IS_SKU_IN_TRANSACTION_CORRUPT");
    public static final Uri SHIFT_POSITION_URI = Uri.parse("content://com.telvonia/PATH_SHIFT_POSITION");
    public static final Uri MIGRATE_POSITION_URI = Uri.parse("content://com.telvonia/PATH_MIGRATE_POSITION");

    /**
     * Assigned once by the static initializer and shared by every instance.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Holds the same names getTableName produces, and is used to accept table names that arrive as
     * query parameters.
     */
    private static final Set<String> TABLE_NAMES = new HashSet<>(Arrays.asList(
            "table_product",
            "table_sku_product",
            "table_category",
            "table_category_product",
            "table_sale_transaction",
            "table_sku_in_transaction",
            "table_external_in_transaction",
            "table_customer_detail",
            "table_invoice",
            "table_external_fee",
            "table_external_fee_record"));

    /**
     * Set in onCreate and read by query, insert, delete and update.
     */
    private RetailDatabaseHelper retailDatabaseHelper;

    /**
     * Throws IllegalArgumentException for null or for any name outside TABLE_NAMES. As a result,
     * update concatenates only listed table names into its raw UPDATE text.
     */
    private static String requireTableName(String tableName) {
        if (tableName == null || !TABLE_NAMES.contains(tableName))
            throw new IllegalArgumentException("Unknown table: " + tableName);
        return tableName;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the framework the provider loaded.
        retailDatabaseHelper = RetailDatabaseHelper.getInstance(getContext());

        return true;
    }

    /**
     * Maps a collection URI to the content URI from RetailSchema for that table. Single-row and
     * raw-query URIs fall to the default case and throw UnsupportedOperationException. insert uses
     * the result to build the new row's URI.
     */
    private Uri getBaseUri(Uri uri) {
        final Uri baseUri;

        switch (uriMatcher.match(uri)) {
            case PATH_PRODUCT:
                baseUri = RetailSchema.ProductTable.getContentUri();
                break;
            case PATH_SKU_PRODUCT:
                baseUri = RetailSchema.SkuProductTable.getContentUri();
                break;
            case PATH_CATEGORY:
                baseUri = RetailSchema.CategoryTable.getContentUri();
                break;
            case PATH_CATEGORY_PRODUCT:
                baseUri = RetailSchema.CategoryProductTable.getContentUri();
                break;
            case PATH_SALE_TRANSACTION:
                baseUri = RetailSchema.SaleTransactionTable.getContentUri();
                break;
            case PATH_SKU_IN_TRANSACTION:
                baseUri = RetailSchema.SkuInTransactionTable.getContentUri();
                break;
            case PATH_EXTERNAL_IN_TRANSACTION:
                baseUri = RetailSchema.ExternalInTransactionTable.getContentUri();
                break;
            case PATH_CUSTOMER_DETAIL:
                baseUri = RetailSchema.CustomerDetailTable.getContentUri();
                break;
            case PATH_INVOICE:
                baseUri = ((RetailSchema.InvoiceTable) null).getContentUri();
                break;
            case PATH_EXTERNAL_FEE:
                baseUri = RetailSchema.ExternalFeeTable.getContentUri();
                break;
            case PATH_EXTERNAL_FEE_RECORD:
                baseUri = RetailSchema.ExternalFeeRecordTable.getContentUri();
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return baseUri;
    }

    // Used in cases where uri is treated as a table reference
    private String getTableName(Uri uri) {
        // The collection and single-row codes of a table give the same name. Any other code gives
        // null, which query takes as the signal to use prepared SQL.
        final String tableName;

        switch (uriMatcher.match(uri)) {
            case PATH_PRODUCT:
            case PATH_PRODUCT_WITH_ID:
                tableName = "table_product";
                break;
            case PATH_SKU_PRODUCT:
            case PATH_SKU_PRODUCT_WITH_ID:
                tableName = "table_sku_product";
                break;
            case PATH_CATEGORY:
            case PATH_CATEGORY_WITH_ID:
                tableName = "table_category";
                break;
            case PATH_CATEGORY_PRODUCT:
            case PATH_CATEGORY_PRODUCT_WITH_ID:
                tableName = "table_category_product";
                break;
            case PATH_SALE_TRANSACTION:
            case PATH_SALE_TRANSACTION_WITH_ID:
                tableName = "table_sale_transaction";
                break;
            case PATH_SKU_IN_TRANSACTION:
            case PATH_SKU_IN_TRANSACTION_WITH_ID:
                tableName = "table_sku_in_transaction";
                break;
            case PATH_EXTERNAL_IN_TRANSACTION:
            case PATH_EXTERNAL_IN_TRANSACTION_WITH_ID:
                tableName = "table_external_in_transaction";
                break;
            case PATH_CUSTOMER_DETAIL:
            case PATH_CUSTOMER_DETAIL_WITH_ID:
                tableName = "table_customer_detail";
                break;
            case PATH_INVOICE:
            case PATH_INVOICE_WITH_ID:
                tableName = "table_invoice";
                break;
            case PATH_EXTERNAL_FEE:
            case PATH_EXTERNAL_FEE_WITH_ID:
                tableName = "table_external_fee";
                break;
            case PATH_EXTERNAL_FEE_RECORD:
            case PATH_EXTERNAL_FEE_RECORD_WITH_ID:
                tableName = "table_external_fee_record";
                break;
            default:
                tableName = null;
                break;
        }

        return tableName;
    }

    @Override
    public String getType(Uri uri) {
        final String type;

        switch (uriMatcher.match(uri)) {
            case PATH_PRODUCT:
                type = RetailSchema.ProductTable.getContentType();
                break;
            case PATH_SKU_PRODUCT:
                type = RetailSchema.SkuProductTable.getContentType();
                break;
            case PATH_CATEGORY:
                type = RetailSchema.CategoryTable.getContentType();
                break;
            case PATH_CATEGORY_PRODUCT:
                type = RetailSchema.CategoryProductTable.getContentType();
                break;
            case PATH_SALE_TRANSACTION:
                type = RetailSchema.SaleTransactionTable.getContentType();
                break;
            case PATH_SKU_IN_TRANSACTION:
                type = RetailSchema.SkuInTransactionTable.getContentType();
                break;
            case PATH_EXTERNAL_IN_TRANSACTION:
                type = RetailSchema.ExternalInTransactionTable.getContentType();
                break;
            case PATH_CUSTOMER_DETAIL:
                type = RetailSchema.CustomerDetailTable.getContentType();
                break;
            case PATH_INVOICE:
                type = ((RetailSchema.InvoiceTable) null).getContentType();
                break;
            case PATH_EXTERNAL_FEE:
                type = RetailSchema.ExternalFeeTable.getContentType();
                break;
            case PATH_EXTERNAL_FEE_RECORD:
                type = RetailSchema.ExternalFeeRecordTable.getContentType();
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return type;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The framework default runs each operation in turn against this provider and opens no
        // database transaction here.
        return super.applyBatch(operations);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor returnCursor = null;
        // Reads also go through the writable database handle.
        SQLiteDatabase db = retailDatabaseHelper.getWritableDatabase();

        String tableName = getTableName(uri);

        if (tableName != null) {
            // For a single-row URI, the caller's selection and arguments are replaced.
            // ContentUris.parseId reads the last path segment, so .../product/42 queries
            // table_product for _id = 42.
            if (SyncHelper.isIdUri(uri))
                returnCursor = db.query(tableName, projection, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, sortOrder);
            else
                returnCursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        } else {
            // These branches bind selectionArgs by position into fixed SQL. projection and
            // selection are ignored except in one fallback below.
            switch (uriMatcher.match(uri)) {
                case PATH_PRODUCTS_JOIN_PRODUCT_SKU_GET_PRODUCT_SKU_LIST_WITH_ID:
                    returnCursor = db.rawQuery(RetailDatabaseHelper.skuProductQuery, selectionArgs);
                    break;
                case PATH_RAW_QUERY_PRODUCT_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID:
                    // The argument count picks the SQL: one keyword gives the keyword search, and
                    // two give the category-filtered search. Any other count leaves the cursor
                    // null.
                    if (selectionArgs.length == 1)
                        returnCursor = db.rawQuery(RetailDatabaseHelper.productSearchQuery, selectionArgs);
                    else if (selectionArgs.length == 2)
                        returnCursor = db.rawQuery(RetailDatabaseHelper.productByCategoryQuery, selectionArgs);
                    break;
                case PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_ID:
                    // With exactly two arguments, sortOrder is appended as ORDER BY to the
                    // date-range SQL. Otherwise the caller's projection, selection and order run
                    // as an ordinary query on table_sale_transaction.
                    if ((selectionArgs != null) && (selectionArgs.length == 2))
                        returnCursor = db.rawQuery(RetailDatabaseHelper.saleTransactionByDateQuery + " ORDER BY " + sortOrder, selectionArgs);
                    else
                        returnCursor = db.query("table_sale_transaction", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_CUSTOMER_WITH_ID:
                    // With null arguments, no query runs and null is returned.
                    if (selectionArgs != null)
                        returnCursor = db.rawQuery(RetailDatabaseHelper.customerInvoicesByDateQuery, selectionArgs);
                    break;
                case PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_TAX_WITH_ID:
                    returnCursor = db.rawQuery(RetailDatabaseHelper.saleTransactionWithFeeRecordQuery, selectionArgs);
                    break;
                case PATH_RAW_QUERY_CUSTOMER_BY_SALE_TRANSACTION_ID_WITH_ID:
                    // sortOrder is pasted after ORDER BY, so it must be a valid ordering term.
                    if (selectionArgs != null)
                        returnCursor = db.rawQuery(RetailDatabaseHelper.customerByTransactionQuery + " ORDER BY " + sortOrder, selectionArgs);
                    break;
                case PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_CATEGORY_LIST_WITH_ID:
                    returnCursor = db.rawQuery(RetailDatabaseHelper.categoriesOfProductQuery, selectionArgs);
                    break;
                case PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_PRODUCT_LIST_WITH_ID:
                    // With no arguments, active products are listed, and with one argument, the
                    // products of that category. Two or more arguments give a null cursor.
                    if (selectionArgs == null || selectionArgs.length == 0)
                        returnCursor = db.rawQuery(RetailDatabaseHelper.activeProductsQuery + " ORDER BY " + sortOrder, selectionArgs);
                    else if (selectionArgs.length == 1)
                        returnCursor = db.rawQuery(RetailDatabaseHelper.productsInCategoryQuery + " ORDER BY " + sortOrder, selectionArgs);
                    break;
                case PATH_SALE_TRANSACTION_JOIN_PRODUCT_TRANSACTION_GET_PRODUCT_TRANSACTION_LIST_WITH_ID:
                    returnCursor = db.rawQuery(RetailDatabaseHelper.skuInTransactionQuery, selectionArgs);
                    break;
                case PATH_SALE_TRANSACTION_JOIN_EXTERNAL_TRANSACTION_GET_EXTERNAL_TRANSACTION_LIST_WITH_ID:
                    returnCursor = db.rawQuery(RetailDatabaseHelper.externalInTransactionQuery, selectionArgs);
                    break;
                case PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID_FEE:
                    returnCursor = db.rawQuery(RetailDatabaseHelper.externalFeeSearchQuery, selectionArgs);
                    break;
                case PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID:
                    returnCursor = db.rawQuery(RetailDatabaseHelper.customerDetailSearchQuery, selectionArgs);
                    break;
                // This code has no separate single-row form. It is registered for
                // PATH_IS_SKU_IN_TRANSACTION_CORRUPT followed by a number.
                case PATH_IS_SKU_IN_TRANSACTION_CORRUPT:
                    returnCursor = db.rawQuery(RetailDatabaseHelper.unlinkedSkuCountQuery, selectionArgs);
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }

        // The cursor is registered on the query URI, so a later notifyChange on that URI from a
        // write reaches its observers.
        if (getContext() != null)
            if (returnCursor != null)
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);

        return returnCursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = retailDatabaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);

        long id;
        try {
            // insertOrThrow raises SQLException on a failed insert instead of returning -1. The
            // catch rethrows it with the table, the values and whether the table's sync handler
            // reports the row's _id as existing.
            id = db.insertOrThrow(tableName, null, values);
        } catch (SQLException e) {
            throw new IllegalStateException("tableName : " + tableName + "; values : " + values.toString() + "; canConflict : " + SyncHelper.getSyncHandler(tableName).exists(values.getAsLong("_id")) + " " + e.getMessage());
        }

        Uri baseUri = getBaseUri(uri);
        if (getContext() != null) {
            // The notification uses the request URI, not the returned row URI.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        // return appended id to base uri
        return ContentUris.withAppendedId(baseUri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = retailDatabaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);

        int numberOfRowsAffected;

        // Callers other than the sync adapter keep the rows and set isDeletedColumn to 1 through
        // an update. The sync adapter's deletes remove the rows.
        if (SyncHelper.isNotSyncAdapterUri(uri)) {
            // soft deleting
            ContentValues cv = new ContentValues();
            cv.put(RetailSchema.isDeletedColumn, 1);
            numberOfRowsAffected = db.update(tableName, cv, selection, selectionArgs);

        } else {
            // hard deleting
            numberOfRowsAffected = db.delete(tableName, selection, selectionArgs);
        }

        Context context;
        // Observers are told only when at least one row was marked or removed.
        if (((context = getContext()) != null) && numberOfRowsAffected > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }

        return numberOfRowsAffected;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = retailDatabaseHelper.getWritableDatabase();
        String tableName;
        int numberOfRowsAffected = 0;

        // Shift mode takes the table, SHIFT_VALUE and IS_FROM_SERVER from query parameters.
        // selectionArgs must hold the _id to skip and then the lowest position to move. With shift
        // 1 and arguments {"5","3"}, rows at positions 3 and 4 move to 4 and 5, except row 5.
        if (uriMatcher.match(uri) == PATH_SHIFT_POSITION_WITH_ID) {
            tableName = requireTableName(uri.getQueryParameter("TABLE_TO_SHIFT_POSITION"));
            // Integer.parseInt throws NumberFormatException when the parameter is missing or not
            // an integer.
            int shiftValue = Integer.parseInt(uri.getQueryParameter("SHIFT_VALUE"));
            boolean isForRemote = uri.getBooleanQueryParameter("IS_FROM_SERVER", false);
            // The table's sync handler supplies an extra WHERE condition, chosen by the
            // IS_FROM_SERVER flag, and it is appended after the position test.
            String subExpression = SyncHelper.getSyncHandler(tableName).getQueries().syncWhere(isForRemote);

            // using raw
            String rawQuery = "UPDATE " + tableName +
                    " SET " + RetailSchema.positionColumn + " = " + RetailSchema.positionColumn + " + " + shiftValue +
                    " WHERE _id != ? AND " + RetailSchema.positionColumn + " >= ? AND " + subExpression + ";";

            // execSQL reports no row count, so this branch returns 0 and sends no change
            // notification.
            db.execSQL(rawQuery, selectionArgs);
        } else if (uriMatcher.match(uri) == PATH_MIGRATE_POSITION_WITH_ID) {
            // Migrate mode sets position to _id minus 9000 for rows matching selection, so _id
            // 9012 gets position 12. A null selection becomes the text null, and the condition
            // then matches no rows.
            tableName = requireTableName(uri.getQueryParameter("TABLE_TO_MIGRATE_POSITION"));

            // using raw
            String rawQuery = "UPDATE " + tableName +
                    " SET " + RetailSchema.positionColumn + " = _id - 9000 WHERE (" + selection + ") ;";

            // No arguments are bound, and selectionArgs is ignored, so selection must carry
            // literal values.
            db.execSQL(rawQuery, new String[]{});
        } else {
            // For a single-row URI the id is not added to the WHERE clause. The caller's selection
            // alone chooses the rows.
            tableName = getTableName(uri);

            numberOfRowsAffected = db.update(tableName, values, selection, selectionArgs);

            Context context;
            if (((context = getContext()) != null) && numberOfRowsAffected > 0) {
                context.getContentResolver().notifyChange(uri, null);
            }
        }

        return numberOfRowsAffected;
    }

    static {
        // Runs once when the class loads, before any instance handles a URI.
        uriMatcher = buildUriMatcher();
    }

    /**
     * Each pattern is registered under the authority com.telvonia. Collection paths match without
     * a trailing segment, and "/#" accepts one numeric segment.
     */
    public static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String contentAuthority = "com.telvonia";

        matcher.addURI(contentAuthority, "product", PATH_PRODUCT);
        matcher.addURI(contentAuthority, "product/#", PATH_PRODUCT_WITH_ID);

        matcher.addURI(contentAuthority, "sku_product", PATH_SKU_PRODUCT);
        matcher.addURI(contentAuthority, "sku_product/#", PATH_SKU_PRODUCT_WITH_ID);

        matcher.addURI(contentAuthority, "category", PATH_CATEGORY);
        matcher.addURI(contentAuthority, "category/#", PATH_CATEGORY_WITH_ID);

        matcher.addURI(contentAuthority, "category_product", PATH_CATEGORY_PRODUCT);
        matcher.addURI(contentAuthority, "category_product/#", PATH_CATEGORY_PRODUCT_WITH_ID);

        matcher.addURI(contentAuthority, "sale_transaction", PATH_SALE_TRANSACTION);
        matcher.addURI(contentAuthority, "sale_transaction/#", PATH_SALE_TRANSACTION_WITH_ID);

        matcher.addURI(contentAuthority, "sku_in_transaction", PATH_SKU_IN_TRANSACTION);
        matcher.addURI(contentAuthority, "sku_in_transaction/#", PATH_SKU_IN_TRANSACTION_WITH_ID);

        matcher.addURI(contentAuthority, "external_in_transaction", PATH_EXTERNAL_IN_TRANSACTION);
        matcher.addURI(contentAuthority, "external_in_transaction/#", PATH_EXTERNAL_IN_TRANSACTION_WITH_ID);

        matcher.addURI(contentAuthority, "customer_detail", PATH_CUSTOMER_DETAIL);
        matcher.addURI(contentAuthority, "customer_detail/#", PATH_CUSTOMER_DETAIL_WITH_ID);

        matcher.addURI(contentAuthority, "invoice", PATH_INVOICE);
        matcher.addURI(contentAuthority, "invoice/#", PATH_INVOICE_WITH_ID);

        matcher.addURI(contentAuthority, "external_fee", PATH_EXTERNAL_FEE);
        matcher.addURI(contentAuthority, "external_fee/#", PATH_EXTERNAL_FEE_WITH_ID);

        matcher.addURI(contentAuthority, "external_fee_record", PATH_EXTERNAL_FEE_RECORD);
        matcher.addURI(contentAuthority, "external_fee_record/#", PATH_EXTERNAL_FEE_RECORD_WITH_ID);

        // Every raw-query path below requires a numeric last segment and has no collection form.
        matcher.addURI(contentAuthority, "PATH_PRODUCTS_JOIN_PRODUCT_SKU_GET_PRODUCT_SKU_LIST/#", PATH_PRODUCTS_JOIN_PRODUCT_SKU_GET_PRODUCT_SKU_LIST_WITH_ID);

        matcher.addURI(contentAuthority, "PATH_RAW_QUERY_PRODUCT_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD/#", PATH_RAW_QUERY_PRODUCT_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID);
        // The literal 806 entry is added before the "/#" entry. UriMatcher checks children in the
        // order they were added, so /806 selects the customer search and any other number selects
        // the external-fee search.
        matcher.addURI(contentAuthority, "PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD/806", PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID);
        matcher.addURI(contentAuthority, "PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD/#", PATH_RAW_QUERY_CUSTOMER_SEARCH_PRODUCT_LIST_BY_FIRST_KEYWORD_WITH_ID_FEE);

        // search based on date
        matcher.addURI(contentAuthority, "PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE/#", PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_ID);
        // Both date variants take a number after their own path name, separate from the plain date
        // search above.
        matcher.addURI(contentAuthority, "PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_CUSTOMER/#", PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_CUSTOMER_WITH_ID);
        matcher.addURI(contentAuthority, "PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_TAX/#", PATH_RAW_QUERY_SALE_TRANSACTION_SEARCH_BY_DATE_WITH_TAX_WITH_ID);

        matcher.addURI(contentAuthority, "PATH_RAW_QUERY_SEARCH_CUSTOMER_BY_SALE_TRAN_ID/#", PATH_RAW_QUERY_CUSTOMER_BY_SALE_TRANSACTION_ID_WITH_ID);

        /**
         * for get categories
         */
        matcher.addURI(contentAuthority, "PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_CATEGORY_LIST/#", PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_CATEGORY_LIST_WITH_ID);

        /**
         * for get product by category
         */
        matcher.addURI(contentAuthority, "PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_PRODUCT_LIST/#", PATH_PRODUCT_JOIN_CATEGORY_PRODUCT_GET_PRODUCT_LIST_WITH_ID);

        /**
         * for get skuList of this transaction
         */
        matcher.addURI(contentAuthority, "PATH_SALE_TRANSACTION_JOIN_PRODUCT_TRANSACTION_GET_PRODUCT_TRANSACTION_LIST/#", PATH_SALE_TRANSACTION_JOIN_PRODUCT_TRANSACTION_GET_PRODUCT_TRANSACTION_LIST_WITH_ID);
        // Returns the external charges of a sale, through the query branch that runs
        // externalInTransactionQuery.
        matcher.addURI(contentAuthority, "PATH_SALE_TRANSACTION_JOIN_EXTERNAL_TRANSACTION_GET_EXTERNAL_TRANSACTION_LIST/#", PATH_SALE_TRANSACTION_JOIN_EXTERNAL_TRANSACTION_GET_EXTERNAL_TRANSACTION_LIST_WITH_ID);

        // This path maps straight to code 603, the same code query checks for the unlinked SKU
        // count.
        matcher.addURI(contentAuthority, "PATH_IS_SKU_IN_TRANSACTION_CORRUPT/#", PATH_IS_SKU_IN_TRANSACTION_CORRUPT);

        /**
         * for update shift position
         */
        matcher.addURI(contentAuthority, "PATH_SHIFT_POSITION/#", PATH_SHIFT_POSITION_WITH_ID);
        // The shift and migrate paths also need a numeric segment. update reads their table from
        // query parameters, not from this number.
        matcher.addURI(contentAuthority, "PATH_MIGRATE_POSITION/#", PATH_MIGRATE_POSITION_WITH_ID);

        return matcher;
    }
}
