/*
 * Links a category to a product by their ids, and overrides the created-date accessors to use
 * RetailSchema.dateCreatedColumn.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;

import java.util.Date;

@ParseClassName("table_category_product")
public class ParseCategoryProduct extends AbstractParseObject
{
    private static final String productIdColumn = RetailSchema.CategoryProductTable.productIdColumn;
    private static final String categoryIdColumn = RetailSchema.CategoryProductTable.cateIdColumn;
    private static final String createdAtColumn = RetailSchema.dateCreatedColumn;

    public ParseCategoryProduct()
    {
        super();
    }

    /**
     * Ids are written as long but read with getInt, which narrows through intValue, so a stored
     * 2147483648 would read back as -2147483648.
     */
    public int getCategoryId()
    {
        return getInt(categoryIdColumn);
    }

    public void setCategoryId(long categoryId)
    {
        put(categoryIdColumn, categoryId);
    }

    public int getProductId()
    {
        return getInt(productIdColumn);
    }

    public void setProductId(long productId)
    {
        put(productIdColumn, productId);
    }

    /**
     * createdAtColumn is the same RetailSchema.dateCreatedColumn that the inherited createdAtKey
     * names, so this reads the same field that the base class and migrate use.
     */
    @Override
    public Date getCreatedDate()
    {
        Date date = getDate(createdAtColumn);

        return SyncHelper.orNow(date);
    }

    @Override
    public void setCreatedDate(Date createdDate)
    {
        put(createdAtColumn, createdDate);
    }
}
