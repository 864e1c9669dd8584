/*
 * Maps a category's name and description onto the category table's columns, passing both values
 * through SyncHelper.nullableString before put.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;

@ParseClassName("table_category")
public class ParseCategory extends AbstractParseObject
{
    private static final String nameColumn = RetailSchema.CategoryTable.nameColumn;
    private static final String descriptionColumn = RetailSchema.CategoryTable.descriptionColumn;

    public ParseCategory()
    {
        super();
    }

    /**
     * Returns null when the column is unset or does not hold a string, as getString does.
     */
    public String getName()
    {
        return getString(nameColumn);
    }

    public void setName(String name)
    {
        put(nameColumn, SyncHelper.nullableString(name));
    }

    public String getDescription()
    {
        return getString(descriptionColumn);
    }

    public void setDescription(String description)
    {
        put(descriptionColumn, SyncHelper.nullableString(description));
    }
}
