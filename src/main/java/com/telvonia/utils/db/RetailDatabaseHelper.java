/*
 * Opens the single app-wide SQLite database Retail.db at schema version 5 and holds the SQL text
 * that reads from it. getInstance lazily builds one helper from the application context.
 * SQLiteOpenHelper then calls onCreate on a new file, which runs each RetailSchema table's CREATE,
 * or onUpgrade on an older file, which passes the stored version to each table's upgradeTable. The
 * query strings are built once at class load from RetailSchema column names and the two private
 * not-deleted builders, and callers bind their ? parameters in the order each string lists them.
 */
package com.telvonia.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.migration.V19MigrationManager;
import com.telvonia.sync.migration.V40MigrationManager;

public class RetailDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built once and then shared by every caller; it is only ever assigned inside the synchronized
     * getInstance.
     */
    private static RetailDatabaseHelper instance;



    /**
     * Builds a parenthesised test that passes when the table's deleted column is NULL or 0, with
     * no leading AND, so the caller supplies the connective; for table_sale_transaction it gives (
     * table_sale_transaction.field_is_deleted IS NULL OR table_sale_transaction.field_is_deleted =
     * 0).
     */
    private static String notDeletedClause(String tableName) {
        return "( " +tableName+"."+RetailSchema.isDeletedColumn + " IS NULL OR "+tableName+"."+ RetailSchema.isDeletedColumn + " = 0)";
    }


    /**
     * Synchronized so two threads calling at once cannot each build a helper. The application
     * context is kept instead of the caller's, so the singleton does not hold an activity alive,
     * and later calls ignore their context argument.
     */
    public static synchronized RetailDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RetailDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the version stored in the file, so
     * each bump needs a matching case there.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "Retail.db";

    /**
     * Private so getInstance is the only way to build a helper; the null factory selects the
     * default cursor factory.
     */
    private RetailDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Binds a product id to the single ? and lists that product's SKUs by position ascending; the
     * two deleted filters drop any SKU whose own row or whose product is deleted.
     */
    static final String skuProductQuery = "SELECT sku_product._id, sku_product." + RetailSchema.objectIdColumn + ", " + "sku_product." + RetailSchema.SkuProductTable.skuVariantColumn
            + ", " + "sku_product." + RetailSchema.SkuProductTable.skuUnitColumn
            + ", " + "sku_product." + RetailSchema.SkuProductTable.skuPriceColumn
            + ", " + "sku_product." + RetailSchema.positionColumn
            + ", " + "sku_product." + RetailSchema.dateCreatedColumn
            + " FROM " + "table_sku_product sku_product, table_product product "
            + "WHERE sku_product." + RetailSchema.SkuProductTable.productIdColumn + "=product._id AND sku_product." + RetailSchema.SkuProductTable.productIdColumn + "= ?"
            + deletedFilterClause("product")
            + deletedFilterClause("sku_product")
            + " ORDER BY " + RetailSchema.positionColumn + " ASC";

    /**
     * Takes one LIKE pattern for the product name, so any % or _ wildcards must be in the bound
     * value.
     */
    static final String productSearchQuery = "SELECT product.* FROM table_product product "
            + "WHERE " + RetailSchema.ProductTable.productNameColumn + " LIKE ? AND " +ParseTableConstants.notDeletedClause ;

    /**
     * Binds the category id and then a product-name LIKE pattern, in that order, and returns
     * products linked to the category through table_category_product, skipping any where the
     * category, product or link row is deleted.
     */
    static final String productByCategoryQuery = "SELECT product.* FROM table_product product, "
            + "table_category category, "
            + "table_category_product category_product "
            + "WHERE category._id=category_product." + RetailSchema.CategoryProductTable.cateIdColumn
            + " AND product._id=category_product." + RetailSchema.CategoryProductTable.productIdColumn
            + " "
            + " AND category._id=? AND product." + RetailSchema.ProductTable.productNameColumn
            + " LIKE ?"
            + deletedFilterClause("category",
            "product",
            "category_product");

    static final String customerDetailSearchQuery = "SELECT * FROM table_customer_detail"
            + " WHERE " + RetailSchema.CustomerDetailTable.nameColumn + " LIKE ? AND " +ParseTableConstants.notDeletedClause ;

    static final String externalFeeSearchQuery = "SELECT * FROM table_external_fee"
            + " WHERE " + RetailSchema.ExternalFeeTable.nameColumn + " LIKE ? AND " +ParseTableConstants.notDeletedClause ;

    /**
     * Binds a start and an end value for the created date; BETWEEN includes both ends, so a row
     * created exactly at either bound is returned.
     */
    static final String saleTransactionByDateQuery = "SELECT * "
            + " FROM "
            + "table_sale_transaction"
            + " sale_transaction" + " WHERE "
            + ("sale_transaction") + "."+  RetailSchema.dateCreatedColumn
            + " BETWEEN ? AND ? "
            + " AND "+ParseTableConstants.notDeletedClause;

    /**
     * Binds start date, end date and a LIKE pattern on the fee record text. Because the LIKE test
     * is in WHERE, a transaction with no fee record has a NULL record and is filtered out, and one
     * with two matching records appears twice.
     */
    static final String saleTransactionWithFeeRecordQuery = "SELECT table_sale_transaction.*"
            + " FROM "
            + "table_sale_transaction LEFT JOIN  "
            + "table_external_fee_record ON "
            + "table_external_fee_record."+RetailSchema.ExternalFeeRecordTable.saleTransactionIdColumn
            +" = table_sale_transaction._id"

            + " WHERE "
            + "table_sale_transaction."+  RetailSchema.dateCreatedColumn
            + " BETWEEN ? AND ? "
            + " AND table_external_fee_record."+RetailSchema.ExternalFeeRecordTable.recordColumn + " LIKE ?"
            + " AND "+notDeletedClause("table_sale_transaction") ;



    /**
     * Binds a category id and returns its products together with the link row's _id and position
     * under the aliases cate_prod_id and cate_prod_position, so they do not clash with the
     * product's own _id and position in the result.
     */
    static final String productsInCategoryQuery = "SELECT table_product.* , "
            + "table_category_product._id as cate_prod_id , "
            + "table_category_product."+ RetailSchema.positionColumn +" as cate_prod_position "

            + " FROM  "
            + "table_category, "
            + "table_product, "
            + "table_category_product WHERE "
            + "table_category._id="
            + "table_category_product."+RetailSchema.CategoryProductTable.cateIdColumn + " AND "
            + "table_product._id="
            + "table_category_product."+RetailSchema.CategoryProductTable.productIdColumn + "  AND "
            + "table_category._id=?"
            + deletedFilterClause("table_category",
            "table_product",
            "table_category_product");



    static final String activeProductsQuery = "SELECT table_product.*  FROM  "
            + "table_product WHERE "
            +ParseTableConstants.notDeletedClause;


    /**
     * The inverse of productsInCategoryQuery: binds a product id and returns its categories,
     * skipping deleted link, category or product rows.
     */
    static final String categoriesOfProductQuery = "SELECT table_category.* FROM "
            + "table_category, "
            + "table_product, "
            + "table_category_product WHERE "
            + "table_category._id="
            + "table_category_product."+RetailSchema.CategoryProductTable.cateIdColumn + " AND "
            + "table_product._id="
            + "table_category_product."+RetailSchema.CategoryProductTable.productIdColumn+"  AND "
            + "table_product._id=?"
            + deletedFilterClause("table_category_product",
            "table_category",
            "table_product");


    /**
     * Binds a transaction id and returns its line items with SKU variant and product name.
     * joinTables yields a comma list, so the four tables form a cross product that the WHERE
     * equalities cut to one row per line item; an item whose SKU or product row is missing or
     * deleted drops out.
     */
    static final String skuInTransactionQuery = "SELECT table_sku_in_transaction.*, "
            +RetailSchema.SkuProductTable.skuVariantColumn+", "
            +RetailSchema.ProductTable.productNameColumn + "  FROM "
            +joinTables("table_sku_in_transaction",
            "table_sale_transaction",
            "table_sku_product",
            "table_product") +  " WHERE "

            +"table_sku_in_transaction."+RetailSchema.SkuInTransactionTable.transactionIdColumn + "="
            + "table_sale_transaction._id AND "

            +"table_sku_in_transaction."+RetailSchema.SkuInTransactionTable.skuIdColumn + "="
            + "table_sku_product._id AND "

            +"table_sku_product."+ RetailSchema.SkuProductTable.productIdColumn + "="
            + "table_product._id AND "

            + "table_sku_in_transaction."+RetailSchema.SkuInTransactionTable.transactionIdColumn + "= ?"

            + deletedFilterClause("table_sku_in_transaction",
            "table_sale_transaction",
            "table_sku_product",
            "table_product")


            + " ORDER BY " + RetailSchema.positionColumn + " ASC";


    /**
     * Counts line items of the bound transaction whose SKU row does not exist. For those rows the
     * left join leaves every table_sku_product column NULL, so the SKU table's deleted filter
     * passes through its IS NULL branch and only the line item's own flag can exclude the row.
     */
    static final String unlinkedSkuCountQuery = "SELECT count(*) FROM table_sku_in_transaction"

            +" LEFT JOIN table_sku_product ON "
            + "table_sku_product._id"
            + " = "
            + "table_sku_in_transaction."+RetailSchema.SkuInTransactionTable.skuIdColumn
            +" WHERE table_sku_product._id IS NULL AND "
            +"table_sku_in_transaction."+ RetailSchema.SkuInTransactionTable.transactionIdColumn + "= ?"
            + deletedFilterClause("table_sku_in_transaction",
            "table_sku_product")
          ;


    /**
     * Binds a transaction id and returns its external line items in position order, as long as
     * neither the item nor the transaction is deleted.
     */
    static final String externalInTransactionQuery = "SELECT table_external_in_transaction.*  FROM  "
            + "table_external_in_transaction, "
            + "table_sale_transaction WHERE "

            + "table_external_in_transaction."+RetailSchema.ExternalInTransactionTable.transactionIdColumn + "="
            + "table_sale_transaction._id AND "

            + "table_external_in_transaction."+RetailSchema.ExternalInTransactionTable.transactionIdColumn + "= ?"
            + deletedFilterClause("table_external_in_transaction",
            "table_sale_transaction")


            + " ORDER BY " + RetailSchema.positionColumn + " ASC";


    /**
     * Binds a created-date range and returns one row per invoice whose transaction falls in it.
     * The customer id is aliased to CUSTOMER_DETAIL_id because table_sale_transaction.* also
     * brings an _id, and the _id > 0 test drops invoices whose customer join found no row, since
     * NULL > 0 is not true.
     */
    static final String customerInvoicesByDateQuery = "SELECT "
            + "table_customer_detail."+RetailSchema.CustomerDetailTable.nameColumn + ","
            + "table_customer_detail._id AS CUSTOMER_DETAIL_id,"
            + "table_sale_transaction.*"
            + "  FROM "
            + "table_invoice "
            + "LEFT JOIN  "
            + "table_customer_detail ON "
            + "table_invoice."+ RetailSchema.InvoiceTable.customerDetailIdColumn+" = "
            + "table_customer_detail._id "
            + "LEFT JOIN  "
            + "table_sale_transaction ON "
            + "table_invoice."+ RetailSchema.InvoiceTable.saleTransactionIdColumn+" = "
            + "table_sale_transaction._id "
            + "WHERE table_sale_transaction." + RetailSchema.dateCreatedColumn + " BETWEEN ? AND ?  "
            + "AND table_customer_detail._id > 0 "
            + "ORDER BY "+RetailSchema.CustomerDetailTable.nameColumn+" ASC";


    /**
     * Binds a transaction id and returns the customer columns of each invoice for it; an invoice
     * with no matching customer gives a row of NULLs.
     */
    static final String customerByTransactionQuery = "SELECT "
            + "table_customer_detail.*"
            + "  FROM "
            + "table_invoice "
            + "LEFT JOIN  "
            + "table_customer_detail ON "
            + "table_invoice."+ RetailSchema.InvoiceTable.customerDetailIdColumn+" = table_customer_detail._id "
            + "LEFT JOIN  "
            + "table_sale_transaction ON "
            + "table_invoice."+ RetailSchema.InvoiceTable.saleTransactionIdColumn+" = "
            + "table_sale_transaction._id "
            + "WHERE table_sale_transaction._id = ? ";


    /**
     * Joins the names with " , " to form the comma style of implicit join; a and b give a , b.
     */
    private static String joinTables(String... tables){
        return TextUtils.join(" , ", tables);
    }

    /**
     * Emits one " AND ( t.field_is_deleted = 0  OR t.field_is_deleted IS NULL ) " fragment per
     * table, in argument order, so the result must follow an existing condition. With no tables it
     * adds nothing.
     */
    private static String deletedFilterClause(String... tables) {
        StringBuilder sb = new StringBuilder();
        for (String table : tables) {
            sb.append(TextUtils.concat(
                    " AND ( " +table+"."+(RetailSchema.isDeletedColumn) + " = 0  OR " +table+"."+ (RetailSchema.isDeletedColumn) + " IS NULL ) "));
        }
        return sb.toString();
    }

    /**
     * Runs only for a new database file and builds all eleven tables, each referenced table before
     * the tables whose foreign keys point at it, such as table_product before table_sku_product.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        RetailSchema.ProductTable.createTable(db);
        RetailSchema.SkuProductTable.createTable(db);
        RetailSchema.CategoryTable.createTable(db);
        RetailSchema.CategoryProductTable.createTable(db);
        RetailSchema.SaleTransactionTable.createTable(db);
        RetailSchema.SkuInTransactionTable.createTable(db);
        RetailSchema.ExternalInTransactionTable.createTable(db);
        RetailSchema.CustomerDetailTable.createTable(db);
        RetailSchema.InvoiceTable.createTable(db);
        RetailSchema.ExternalFeeTable.createTable(db);
        RetailSchema.ExternalFeeRecordTable.createTable(db);
    }

    /**
     * The cases fall through with no break. From version 3 this upgrades the nine older tables,
     * sets the V40 flag and then upgrades the two fee tables, and from 1 or 2 it first sets the
     * V19 flag as well. Any version outside 1 to 4 matches no case, and each table picks its own
     * steps from the same oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        switch (oldVersion) {
            case 1:
            case 2:
                V19MigrationManager.getInstance().setUpgraded(true);
            case 3:
                RetailSchema.ProductTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.SkuProductTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.CategoryTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.CategoryProductTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.SaleTransactionTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.SkuInTransactionTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.ExternalInTransactionTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.CustomerDetailTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.InvoiceTable.upgradeTable(db, oldVersion, newVersion);
                V40MigrationManager.getInstance().setUpgraded(true);
            case 4:
                RetailSchema.ExternalFeeTable.upgradeTable(db, oldVersion, newVersion);
                RetailSchema.ExternalFeeRecordTable.upgradeTable(db, oldVersion, newVersion);
        }
    }
}
