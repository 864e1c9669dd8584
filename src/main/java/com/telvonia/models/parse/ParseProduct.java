/*
 * Maps a product's name, description, price and stock onto RetailSchema.ProductTable columns. The
 * nullable setters store JSONObject.NULL for a null argument. The four overrides write and read
 * the same keys as AbstractParseObject.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.parse.ParseClassName;
import com.parse.ParseUser;

import org.json.JSONObject;

@ParseClassName("table_product")
public class ParseProduct extends AbstractParseObject
{
    private static final String nameColumn = RetailSchema.ProductTable.productNameColumn;
    private static final String descriptionColumn = RetailSchema.ProductTable.productNamePreviewColumn;
    private static final String priceColumn = RetailSchema.ProductTable.singlePriceColumn;
    private static final String stockColumn = RetailSchema.ProductTable.skuCountColumn;

    public ParseProduct()
    {
        super();
    }

    public String getName() {
        return getString(nameColumn);
    }

    public void setName(String name) {
        if ( name != null ) {
            put(nameColumn, name);
        }
        else {
            put(nameColumn, JSONObject.NULL);
        }
    }

    public String getDescription()
    {
        return getString(descriptionColumn);
    }

    public void setDescription(String description)
    {
        if(description != null)
        {
            put(descriptionColumn, description);
        }
        else
        {
            put(descriptionColumn, JSONObject.NULL);
        }
    }

    /**
     * Returns null when the column is unset. A stored fractional number is truncated by intValue,
     * so 12.9 reads as 12.
     */
    public Integer getPrice()
    {
        return getNumber(priceColumn) != null ? getNumber(priceColumn).intValue() : null;
    }

    /**
     * A null price is kept as an explicit JSON null. getPrice reads that back as null, because
     * getNumber returns null for a value that is not a Number.
     */
    public void setPrice(Integer price)
    {
        if(price != null)
        {
            put(priceColumn, price);
        }
        else
        {
            put(priceColumn, JSONObject.NULL);
        }
    }

    /**
     * Reads 0 when the column is unset, unlike getPrice, so a missing stock cannot be told apart
     * from zero.
     */
    public int getStock()
    {
        return getInt(stockColumn);
    }

    public void setStock(int stock)
    {
        put(stockColumn, stock);
    }

    /**
     * Same key and value as the inherited setParseUser; changing one does not change the other.
     */
    @Override
    public void setParseUser(ParseUser parseUser)
    {
        put("parseUser", parseUser);
    }

    @Override
    public void setDeleted(boolean deleted)
    {
        put("isDeleted", deleted);
    }

    @Override
    public int getLocalId()
    {
        return getInt(idKey);
    }

    @Override
    public void setLocalId(long localId)
    {
        put(idKey, localId);
    }
}
