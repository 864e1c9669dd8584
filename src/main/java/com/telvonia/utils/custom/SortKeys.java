/*
 * Supplies the sort key column, which is RetailSchema's name column.
 */
package com.telvonia.utils.custom;

import com.telvonia.utils.db.RetailSchema;

public abstract class SortKeys {
    public static String getSortKey(SortLayout.SortController controller) {
        return RetailSchema.nameColumn;
    }
}
