/*
 * Defines the column names, CREATE statements and stepwise upgrades for the eleven retail tables.
 * Each nested class pairs a createSql, run by createTable, with an upgradeTable whose switch on
 * the old version falls through, so an older file receives every later step. RetailDatabaseHelper
 * calls these from onCreate and onUpgrade. Every CREATE starts with SyncHelper.TABLE_COLUMNS_SQL,
 * and the upgrade steps add sync-related columns through SyncHelper. getContentUri and
 * getContentType pass each class's short table name to the inherited buildTableUri and getMimeType
 * helpers.
 */
package com.telvonia.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.SyncHelper;

import java.util.Locale;

public final class RetailSchema {


    public static final String objectIdColumn = "FIELD_OBJECT_ID".toLowerCase(Locale.ROOT);
    public static final String isDeletedColumn = "FIELD_IS_DELETED".toLowerCase(Locale.ROOT);
    public static final String versionNumberColumn = "FIELD_VERSION_NUMBER".toLowerCase(Locale.ROOT);
    public static final String positionColumn = "FIELD_POSITION".toLowerCase(Locale.ROOT);
    public static final String dateCreatedColumn = "FIELD_DATE_CREATED".toLowerCase(Locale.ROOT);
    public static final String dateModifiedColumn = "FIELD_DATE_MODIFIED".toLowerCase(Locale.ROOT);
    /**
     * Shared by the category, customer and fee tables, whose own nameColumn fields alias it.
     */
    public static final String nameColumn = "FIELD_NAME".toLowerCase(Locale.ROOT);
    // the position a reorder writes back, and the modified time that marks the row pending
    public static final String COLUMN_BALANCE = positionColumn;
    public static final String COLUMN_LAST_SYNC_TIME = dateModifiedColumn;

    public static class ProductTable extends TableContract {
        public static final String productNameColumn = "FIELD_PRODUCT_NAME".toLowerCase(Locale.ROOT);
        public static final String productNamePreviewColumn = "FIELD_PRODUCT_NAME_PREVIEW".toLowerCase(Locale.ROOT);
        public static final String singlePriceColumn = "FIELD_PRODUCT_SINGLE_PRICE".toLowerCase(Locale.ROOT);
        public static final String skuCountColumn = "FIELD_PRODUCT_SKU_COUNT".toLowerCase(Locale.ROOT);

        /**
         * Puts the columns from SyncHelper.TABLE_COLUMNS_SQL first, followed by the product's four
         * columns; price and SKU count are INTEGER.
         */
        private final static String createSql =
                "CREATE TABLE table_product("
                        + SyncHelper.TABLE_COLUMNS_SQL
                        + ", "
                        + productNameColumn + " TEXT, "
                        + productNamePreviewColumn + " TEXT, "
                        + singlePriceColumn + " INTEGER, "
                        + skuCountColumn + " INTEGER"
                        + "); ";

        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * From version 1 or 2 this adds the sync columns and then, by falling through, the server
         * id, version and sync state columns; from version 3 it adds only those last three. Each
         * step changes an existing table_product.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(ProductTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            switch (oldVersion) {
                case 1:
                case 2:
                    SyncHelper.addSyncColumns(db, "table_product");
                case 3:
                    SyncHelper.addServerIdColumn(db, "table_product");
                    SyncHelper.addVersionColumn(db, "table_product");
                    SyncHelper.addSyncStateColumn(db, "table_product");
            }

        }

        /**
         * Built from the short name product, not from the SQL name table_product.
         */
        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        /**
         * The short name for URIs and MIME types; every SQL statement in this file uses the table_
         * prefixed name instead.
         */
        public static String getTableName() {
            return "product";
        }

    }


    /**
     * Each SKU row refers to one product through productIdColumn, declared as a foreign key to
     * table_product(_id).
     */
    public static class SkuProductTable extends TableContract {
        public static final String productIdColumn = "FOREIGN_KEY_PRODUCT_ID".toLowerCase(Locale.ROOT);
        public static final String skuVariantColumn = "FIELD_SKU_VARIANT".toLowerCase(Locale.ROOT);
        public static final String skuUnitColumn = "FIELD_SKU_UNIT".toLowerCase(Locale.ROOT);
        public static final String skuPriceColumn = "FIELD_SKU_PRICE".toLowerCase(Locale.ROOT);



        private final static String createSql = "CREATE TABLE table_sku_product("
                + SyncHelper.TABLE_COLUMNS_SQL + ", "
                + productIdColumn + " INTEGER, "
                + skuVariantColumn + " TEXT, "
                + skuUnitColumn + " TEXT, "
                + skuPriceColumn + " INTEGER, "
                + "FOREIGN KEY (" + productIdColumn
                + ") REFERENCES table_product(_id)"
                + ");";

        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * Versions 1 and 2 get the sync columns and then the sync state column; version 3 gets
         * only the sync state column.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(SkuProductTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            switch (oldVersion) {
                case 1:
                case 2:
                    SyncHelper.addSyncColumns(db, "table_sku_product");
                case 3:
                    SyncHelper.addSyncStateColumn(db, "table_sku_product");
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "sku_product";
        }
    }


    public static class CategoryTable extends TableContract {

        /**
         * Aliases the shared field_name column, so the category name and the customer and fee
         * names are stored under the same column name.
         */
        public final static String nameColumn = RetailSchema.nameColumn;
        public final static String descriptionColumn = "FIELD_DESCRIPTION".toLowerCase(Locale.ROOT);


        private final static String createSql =
                "CREATE TABLE table_category ("
                        + SyncHelper.TABLE_COLUMNS_SQL
                        + ", "
                        + nameColumn + " TEXT, "
                        + descriptionColumn + " TEXT"
                        + " );";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * Only versions 1 and 2 have a step; from version 3 this table is left as it is.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(CategoryTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            switch (oldVersion) {
                case 1:
                case 2:
                    SyncHelper.addSyncColumns(db, "table_category");
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "category";
        }

    }


    /**
     * Link table that lets one product sit in several categories and one category hold several
     * products, as the category queries join it both ways.
     */
    public static class CategoryProductTable extends TableContract {
        public static final String cateIdColumn = "FOREIGN_KEY_CATE_ID".toLowerCase(Locale.ROOT);
        public static final String productIdColumn = "FOREIGN_KEY_PRODUCT_ID".toLowerCase(Locale.ROOT);

        /**
         * The second foreign key points at table_category, so SQLite enforces it against category
         * rows when foreign keys are on.
         */
        private static final String createSql =
                "CREATE TABLE table_category_product("
                        + SyncHelper.TABLE_COLUMNS_SQL
                        + ", "
                        + productIdColumn + " INTEGER, "
                        + cateIdColumn + " INTEGER, "

                        + "FOREIGN KEY (" + productIdColumn
                        + ") REFERENCES table_product(_id), "

                        + "FOREIGN KEY (" + cateIdColumn
                        + ") REFERENCES table_category(_id)"

                        + ");";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * Same steps as the SKU table: sync columns for versions 1 and 2, then the sync state
         * column for every version up to 3.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(CategoryProductTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            switch (oldVersion) {
                case 1:
                case 2:
                    SyncHelper.addSyncColumns(db, "table_category_product");
                case 3:
                    SyncHelper.addSyncStateColumn(db, "table_category_product");
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "category_product";
        }

    }


    public static class SaleTransactionTable extends TableContract {
        public static final String transactionTotalColumn = "FIELD_TRANSACTION_TOTAL".toLowerCase(Locale.ROOT);
        public static final String transactionCountColumn = "FIELD_TRANSACTION_COUNT".toLowerCase(Locale.ROOT);
        public static final String amountPaidColumn = "FIELD_AMOUNT_PAID".toLowerCase(Locale.ROOT);
        public static final String isExternalTransColumn = "FIELD_IS_EXTERNAL_TRANS".toLowerCase(Locale.ROOT);


        /**
         * Totals and amount paid are stored as REAL, while the count and isExternalTransColumn are
         * INTEGER.
         */
        private static final String createSql =
                "CREATE TABLE table_sale_transaction("
                        + SyncHelper.TABLE_COLUMNS_SQL
                        + ", "
                        + isExternalTransColumn + " INTEGER, "
                        + transactionCountColumn + " INTEGER, "
                        + transactionTotalColumn + " REAL, "
                        + amountPaidColumn + " REAL"
                        + ");";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * Logs nothing, unlike most tables here. Versions 1 and 2 get the sync columns and then,
         * falling through, the server id and sync state columns that version 3 also gets.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            switch (oldVersion) {
                case 1:
                case 2:
                    SyncHelper.addSyncColumns(db, "table_sale_transaction");
                case 3:
                    SyncHelper.addServerIdColumn(db, "table_sale_transaction");
                    SyncHelper.addSyncStateColumn(db, "table_sale_transaction");
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "sale_transaction";
        }

    }


    public static class SkuInTransactionTable extends TableContract {
        public static final String skuIdColumn = "FOREIGN_KEY_SKU_ID".toLowerCase(Locale.ROOT);
        public static final String transactionIdColumn = "FOREIGN_KEY_TRANSACTION_ID".toLowerCase(Locale.ROOT);
        public static final String priceColumn = "FIELD_PRICE".toLowerCase(Locale.ROOT);
        public static final String quantityColumn = "FIELD_QUANTITY".toLowerCase(Locale.ROOT);

        /**
         * Each line item references one SKU and one sale transaction; price and quantity are REAL,
         * so fractional values fit.
         */
        private static final String createSql = "CREATE TABLE table_sku_in_transaction("
                + SyncHelper.TABLE_COLUMNS_SQL
                + ", "
                + skuIdColumn + " INTEGER, "
                + transactionIdColumn + " INTEGER, "
                + priceColumn + " REAL, "
                + quantityColumn + " REAL, "

                + "FOREIGN KEY (" + skuIdColumn
                + ") REFERENCES table_sku_product(_id), "

                + "FOREIGN KEY (" + transactionIdColumn
                + ") REFERENCES table_sale_transaction(_id)"
                + ");";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * Versions 1 and 2 get the sync columns, and every version up to 3 then gets the version
         * and sync state columns.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(CategoryProductTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            switch (oldVersion) {
                case 1:
                case 2:
                    SyncHelper.addSyncColumns(db, "table_sku_in_transaction");
                case 3:
                    SyncHelper.addVersionColumn(db, "table_sku_in_transaction");
                    SyncHelper.addSyncStateColumn(db, "table_sku_in_transaction");
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "sku_in_transaction";
        }

    }

    public static class ExternalInTransactionTable extends TableContract {
        public static final String transactionIdColumn = "FOREIGN_KEY_TRANSACTION_ID".toLowerCase(Locale.ROOT);
        public static final String priceColumn = "FIELD_PRICE".toLowerCase(Locale.ROOT);
        public static final String quantityColumn = "FIELD_QUANTITY".toLowerCase(Locale.ROOT);

        /**
         * Like the SKU line items but with no SKU reference, only the transaction id, price and
         * quantity.
         */
        private static final String createSql = "CREATE TABLE table_external_in_transaction("
                + SyncHelper.TABLE_COLUMNS_SQL
                + ", "
                + transactionIdColumn + " INTEGER, "
                + priceColumn + " REAL, "
                + quantityColumn + " REAL, "

                + "FOREIGN KEY (" + transactionIdColumn
                + ") REFERENCES table_sale_transaction(_id)"
                + ");";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * Same steps as the SKU line items: sync columns for versions 1 and 2, then version and
         * sync state columns for every version up to 3.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(CategoryProductTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            switch (oldVersion) {
                case 1:
                case 2:
                    SyncHelper.addSyncColumns(db, "table_external_in_transaction");
                case 3:
                    SyncHelper.addVersionColumn(db, "table_external_in_transaction");
                    SyncHelper.addSyncStateColumn(db, "table_external_in_transaction");
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "external_in_transaction";
        }

    }


    public static class CustomerDetailTable extends TableContract {
        public final static String contactIdColumn = "FOREIGN_KEY_CONTACT_ID".toLowerCase(Locale.ROOT);
        public final static String nameColumn = RetailSchema.nameColumn;
        public final static String townshipColumn = "FIELD_TOWNSHIP".toLowerCase(Locale.ROOT);
        public final static String addressColumn = "FIELD_ADDRESS".toLowerCase(Locale.ROOT);
        public final static String phoneColumn = "FIELD_PHONE".toLowerCase(Locale.ROOT);


        /**
         * Public, unlike most createSql fields here; it is run both by createTable and directly
         * during the version 2 rebuild.
         */
        public final static String createSql =
                "CREATE TABLE table_customer_detail ("
                        + SyncHelper.TABLE_COLUMNS_SQL
                        + ", "
                        + contactIdColumn + " INTEGER, "
                        + nameColumn + " TEXT, "
                        + townshipColumn + " TEXT, "
                        + addressColumn + " TEXT, "
                        + phoneColumn + " TEXT"
                        + " );";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(CategoryTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            // A version 2 database has table_customer, so its rows are moved into the new table,
            // whose CREATE already holds step 3's column, so step 3 is skipped as for version 1.
            switch (oldVersion) {
                // A version 1 file gets a fresh table, and the break stops it before the server id
                // step below.
                case 1:
                    createTable(db);
                    break;
                // db.getVersion() is pasted into the SELECT as a literal, and SQLiteOpenHelper
                // records the new version only after onUpgrade returns, so every copied row gets
                // the old stored version, 2 for a version 2 file. Any column not named in the
                // INSERT list takes its default.
                case 2:
                    // Copies the rows of the old customer table into the new one
                    String copyCustomerSql = "INSERT INTO table_customer_detail("
                            + " _id, field_version_number, "
                            + " foreign_key_contact_id, field_name, field_township, field_address,"
                            + " field_phone, field_date_created, field_date_modified)"
                            + "  SELECT "
                            + "  _id, "
                            + db.getVersion()
                            + ", foreign_key_contact_id,"
                            + " field_name,"
                            + " field_township,"
                            + " field_address,"
                            + " field_phone,"
                            + " field_date_created,"
                            + " field_date_modified"
                            + " FROM table_customer;";

                    // Any failure while creating, copying or dropping is logged and rethrown, and
                    // the remaining statements in this block are skipped.
                    try {
                        // The new table is created before the copy, and table_customer is dropped
                        // only after the copy has run, so a failed copy never reaches the drop.
                        db.execSQL(createSql);
                        db.execSQL(copyCustomerSql);
                        db.execSQL(" DROP TABLE table_customer;");
                        // Steps through the table list without reading it
                        Cursor getTables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                        if (getTables.moveToFirst()) {
                            while (getTables.isAfterLast() == false) {
                                getTables.moveToNext();
                            }
                        }
                        getTables.close();

                    }catch (Exception e){
                        // throw e needs no throws clause because the try body throws only
                        // unchecked exceptions. Rethrowing carries the failure out of onUpgrade,
                        // so SQLiteOpenHelper rolls back its upgrade transaction and the stored
                        // version stays unchanged.
                        Analytics.reportError(e);
                        throw e;
                    }
                    break;

                // Reached only by a version 3 file, since versions 1 and 2 break out above.
                case 3:
                    SyncHelper.addServerIdColumn(db, "table_customer_detail");
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "customer_detail";
        }

    }


    public static class InvoiceTable extends TableContract {
        public final static String customerDetailIdColumn = "FOREIGN_KEY_CUSTOMER_DETAIL_ID".toLowerCase(Locale.ROOT);
        /**
         * Stored under the same foreign_key_sale_tran_id name as the fee record table's
         * transaction link.
         */
        public final static String saleTransactionIdColumn = "FOREIGN_KEY_SALE_TRAN_ID".toLowerCase(Locale.ROOT);

        public final static String createSql =
                "CREATE TABLE table_invoice("
                        + SyncHelper.TABLE_COLUMNS_SQL
                        + ", "
                        + customerDetailIdColumn + " INTEGER, "
                        + saleTransactionIdColumn + " INTEGER, "

                        + "FOREIGN KEY (" + customerDetailIdColumn
                        + ") REFERENCES table_customer_detail(_id), "

                        + "FOREIGN KEY (" + saleTransactionIdColumn
                        + ") REFERENCES table_sale_transaction(_id)"

                        + ");";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * Like the customer table, version 1 only creates the table and skips the sync-state step,
         * while version 2 rebuilds the table, whose CREATE already holds that column.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(CategoryProductTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            switch (oldVersion) {
                case 1:
                    createTable(db);
                    break;
                // The copy maps the old foreign_key_customer_id column onto
                // foreign_key_customer_detail_id and, as in the customer upgrade, fills the
                // version number with the old stored version.
                case 2:
                    // Rebuilds the table under the new schema and copies the old rows back
                    String copyInvoiceSql = "INSERT INTO table_invoice("
                            + "_id, field_version_number, "
                            + " foreign_key_customer_detail_id,"
                            + " foreign_key_sale_tran_id,"
                            + " field_position,"
                            + " field_date_created)"
                            + "  SELECT "
                            + "_id, "
                            + db.getVersion()
                            + ", foreign_key_customer_id,"
                            + " foreign_key_sale_tran_id,"
                            + " field_position,"
                            + " field_date_created"
                            + " FROM table_invoice_orig;";

                    try {
                     // The rename must come first because the new CREATE reuses the name
                     // table_invoice, and the drop comes last so the copy can still read
                     // table_invoice_orig.
                     db.execSQL("ALTER TABLE table_invoice RENAME TO table_invoice_orig;");
                     db.execSQL(createSql);
                     db.execSQL(copyInvoiceSql);
                     db.execSQL(" DROP TABLE table_invoice_orig;");
                        // Steps through the table list without reading it
                        Cursor getTables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                        if (getTables.moveToFirst()) {
                            while (getTables.isAfterLast() == false) {
                                getTables.moveToNext();
                            }
                        }
                        getTables.close();

                    }catch (Exception e){
                        // As in the customer upgrade, rethrowing makes SQLiteOpenHelper roll back,
                        // so the rename, create and copy are undone together.
                        Analytics.reportError(e);
                        throw e;
                    }
                    break;
                // Reached only by a version 3 file; versions 1 and 2 break out above.
                case 3:
                    SyncHelper.addSyncStateColumn(db, "table_invoice");
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "invoice";
        }

    }

    public static class ExternalFeeTable extends TableContract {
        /**
         * Shares field_name with the other named tables, and the fee search in
         * RetailDatabaseHelper matches it with LIKE.
         */
        public final static String nameColumn = RetailSchema.nameColumn;
        public final static String percentageColumn = "FIELD_PERCENTAGE".toLowerCase(Locale.ROOT);
        public final static String kyatColumn = "FIELD_KYAT".toLowerCase(Locale.ROOT);
        public final static String typeColumn = "FIELD_TYPE".toLowerCase(Locale.ROOT);
        public final static String isSelectedColumn = "FIELD_IS_SELECTED".toLowerCase(Locale.ROOT);


        private static final String createSql =
                "CREATE TABLE table_external_fee("
                        + SyncHelper.TABLE_COLUMNS_SQL
                        + ", "
                        + nameColumn + " TEXT, "
                        + percentageColumn + " REAL, "
                        + kyatColumn + " INTEGER, "
                        + typeColumn + " TEXT, "
                        + isSelectedColumn + " INTEGER"
                        + ");";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * Every old version from 1 to 4 takes the same single step, the full CREATE; any other
         * value matches no case and changes nothing.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                    createTable(db);
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        public static String getTableName() {
            return "external_fee";
        }

    }

    public static class ExternalFeeRecordTable extends TableContract {
        public final static String nameColumn = RetailSchema.nameColumn;
        public final static String recordColumn = "FIELD_RECORD".toLowerCase(Locale.ROOT);
        /**
         * The fee-record search in RetailDatabaseHelper left-joins on this column and matches
         * recordColumn with LIKE.
         */
        public final static String saleTransactionIdColumn = "FOREIGN_KEY_SALE_TRAN_ID".toLowerCase(Locale.ROOT);


        private static final String createSql =
                "CREATE TABLE table_external_fee_record("
                        + SyncHelper.TABLE_COLUMNS_SQL
                        + ", "
                        + nameColumn + " TEXT, "
                        + recordColumn + " TEXT, "
                        + saleTransactionIdColumn + " INTEGER, "
                        + "FOREIGN KEY (" + saleTransactionIdColumn
                        + ") REFERENCES table_sale_transaction(_id)"
                        + ");";


        public static void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * As with the fee table, versions 1 to 4 all run only the full CREATE; any other version
         * leaves the table alone.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                    createTable(db);
            }
        }

        public static Uri getContentUri() {
            return buildTableUri(getTableName());
        }

        public static String getContentType() {
            return getMimeType(getTableName());
        }

        /**
         * Short name external_fee_record, used only to build this table's URI and MIME type.
         */
        public static String getTableName() {
            return "external_fee_record";
        }

    }

}
