package com.telvonia.sync.mapper;

/**
 * The category table as the sale screen's picker reaches it; the one instance is CategoryTable's.
 */
public final class CategoryPickerTable {
    private CategoryPickerTable() {}

    public static CategoryTable getInstance() {
        return CategoryTable.getInstance();
    }
}
