/*
 * Tells whether a table name is one of ParseTableConstants.inTransactionTables.
 */
package com.telvonia.models.parse;

import java.util.Arrays;

public abstract class TransactionTables
{
    /**
     * Exact, case-sensitive match, so "table_sku_in_transaction" returns true, "table_product"
     * returns false, and null returns false.
     */
    public static boolean isInTransactionTable(String tableName)
    {
        return Arrays.asList(ParseTableConstants.inTransactionTables).contains(tableName);
    }
}
