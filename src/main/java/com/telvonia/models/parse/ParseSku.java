/*
 * Maps a SKU's id, code, name, quantity and created date onto RetailSchema.SkuProductTable columns
 * and the shared date column. Code, name and quantity store JSONObject.NULL for a null argument,
 * and getQuantity returns null rather than 0 when the column is unset.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseClassName;

import java.util.Date;

import org.json.JSONObject;

@ParseClassName("table_sku_product")
public class ParseSku extends AbstractParseObject
{
    private static final String skuIdColumn = RetailSchema.SkuProductTable.productIdColumn;
    private static final String codeColumn = RetailSchema.SkuProductTable.skuUnitColumn;
    private static final String nameColumn = RetailSchema.SkuProductTable.skuVariantColumn;
    private static final String quantityColumn = RetailSchema.SkuProductTable.skuPriceColumn;
    private static final String createdAtColumn = RetailSchema.dateCreatedColumn;

    public ParseSku()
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

    /**
     * A stored 3.7 reads back as 3, since intValue truncates. An explicit JSON null or a missing
     * key gives null.
     */
    public Integer getQuantity() {
        return getNumber(quantityColumn) != null ? getNumber(quantityColumn).intValue() : null;
    }

    public void setQuantity(Integer quantity) {
        if ( quantity != null ) {
            put(quantityColumn, quantity);
        }
        else {
            put(quantityColumn, JSONObject.NULL);
        }
    }

    public String getCode() {
        return getString(codeColumn);
    }

    public void setCode(String code) {
        if ( code != null ) {
            put(codeColumn, code);
        }
        else {
            put(codeColumn, JSONObject.NULL);
        }
    }

    /**
     * Written as long and read through getInt, so ids past Integer.MAX_VALUE wrap; for example,
     * 2147483648 reads as -2147483648.
     */
    public int getSkuId()
    {
        return getInt(skuIdColumn);
    }

    public void setSkuId(long skuId)
    {
        put(skuIdColumn, skuId);
    }

    /**
     * Same field as the inherited createdAtKey. The raw value, which may be null, goes through
     * SyncHelper.orNow.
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
