/*
 * Records one SKU line of a transaction: SKU id, transaction id, price and discount, each on a
 * RetailSchema.SkuInTransactionTable column.
 */
package com.telvonia.models.parse;

import com.telvonia.utils.db.RetailSchema;
import com.parse.ParseClassName;

@ParseClassName("table_sku_in_transaction")
public class ParseSkuTran extends AbstractParseObject
{
    private static final String priceColumn = RetailSchema.SkuInTransactionTable.priceColumn;
    private static final String discountColumn = RetailSchema.SkuInTransactionTable.quantityColumn;
    private static final String skuIdColumn = RetailSchema.SkuInTransactionTable.transactionIdColumn;
    private static final String transactionIdColumn = RetailSchema.SkuInTransactionTable.skuIdColumn;

    public ParseSkuTran()
    {
        super();
    }

    /**
     * Both id getters narrow the long written by their setter through getInt, and return 0 when
     * the column is unset.
     */
    public int getSkuId()
    {
        return getInt(skuIdColumn);
    }

    public void setSkuId(long skuId)
    {
        put(skuIdColumn, skuId);
    }

    public int getTransactionId()
    {
        return getInt(transactionIdColumn);
    }

    public void setTransactionId(long transactionId)
    {
        put(transactionIdColumn, transactionId);
    }

    /**
     * getDouble returns 0.0 for an unset price or discount.
     */
    public double getPrice() {
        return getDouble(priceColumn);
    }

    public void setPrice(double price) {
        put(priceColumn, price);
    }

    public double getDiscount() {
        return getDouble(discountColumn);
    }

    public void setDiscount(double discount) {
        put(discountColumn, discount);
    }
}
