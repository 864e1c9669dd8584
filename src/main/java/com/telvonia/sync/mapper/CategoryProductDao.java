package com.telvonia.sync.mapper;

/**
 * The category-product links as the product screens reach them; the one instance is
 * CategoryProductTable's.
 */
public final class CategoryProductDao {
    private CategoryProductDao() {}

    public static CategoryProductTable getInstance() {
        return CategoryProductTable.getInstance();
    }
}
