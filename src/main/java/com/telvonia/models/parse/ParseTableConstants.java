/*
 * Shares the key names and SQL fragments used by the Parse model classes and by local database
 * queries: field keys, the lists of synced tables, and WHERE and ORDER BY snippets built from
 * RetailSchema columns. masterTables and inTransactionTables together hold exactly the entries of
 * syncableTables, with no overlap. A new synced table therefore belongs in syncableTables and in
 * exactly one of the other two lists.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;

public interface ParseTableConstants
{
    /**
     * Evaluates to "id": the underscore becomes a space and trim removes it.
     */
    String idKey = "_id".replace('_', ' ').trim();
    String syncTimeKey = RetailSchema.positionColumn;
    String createdAtKey = RetailSchema.dateCreatedColumn;
    String updatedAtKey = RetailSchema.dateModifiedColumn;


    //all synced tables
    String[] syncableTables = new String[]{"table_product", "table_sku_product", "table_category", "table_category_product", "table_customer_detail", "table_sku_in_transaction", "table_external_in_transaction", "table_sale_transaction", "table_invoice", "table_external_fee", "table_external_fee_record"};
    //master table consists of non transaction tables
    String[] masterTables = new String[]{"table_product", "table_sku_product", "table_category", "table_category_product", "table_customer_detail", "table_sale_transaction", "table_external_fee", "table_external_fee_record", "table_invoice"};
    //transaction tables
    String[] inTransactionTables = new String[]{"table_sku_in_transaction", "table_external_in_transaction"};

    /**
     * WHERE fragments selecting rows without, and rows with, a server object id.
     */
    String isNullClause = RetailSchema.objectIdColumn + " IS NULL ";
    String isNotNullClause = RetailSchema.objectIdColumn + " IS NOT NULL ";

    /**
     * Treats a NULL flag as not deleted, so only rows whose flag is exactly 1 match deletedClause.
     */
    String notDeletedClause = "( " + RetailSchema.isDeletedColumn + " IS NULL OR " + RetailSchema.isDeletedColumn + " = 0)";
    String orderByCreatedAscClause = " " + RetailSchema.positionColumn + " ASC ";
    String orderByUpdatedDescClause = " " + RetailSchema.dateCreatedColumn + " DESC ";
    String orderByUpdatedAscClause = " " + RetailSchema.dateCreatedColumn + " ASC ";

    String deletedClause = "( " +RetailSchema.isDeletedColumn + " = 1)";
    /**
     * These match the -1 marker in the position, created and modified columns.
     * AbstractParseObject.migrate treats any sync time below 1 as unset.
     */
    String createdUnsetClause = RetailSchema.positionColumn + " = -1";
    String updatedUnsetClause = RetailSchema.dateCreatedColumn + " = -1";
    String deletedUnsetClause = RetailSchema.dateModifiedColumn + " = -1";
    /**
     * Carries one ? placeholder, so callers must bind exactly one object id argument.
     */
    String idWhereClause = RetailSchema.objectIdColumn + "=?";
}
