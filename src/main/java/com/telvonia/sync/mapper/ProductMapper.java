/*
 * Maps products between the local product table, Product models and ParseProduct remote objects,
 * and adds helpers for reading them. listProducts turns a cursor into products and attaches each
 * product's SKUs through SkuDao. createLoader gives a CursorLoader in created order.
 * refreshProductNames recomputes sku counts from names on a background thread and writes them
 * back. The generic overrides cast and forward to the typed methods, and one shared instance is
 * created on first use.
 */
package com.telvonia.sync.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.local.Product;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseProduct;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailSchema;

import java.util.ArrayList;
import java.util.List;

public class ProductMapper extends AbstractTableSync {
    private static ProductMapper instance = null;

    public static ProductMapper getInstance() {
        if (null == instance) {
            instance = new ProductMapper();
        }

        return instance;
    }

    private ProductMapper() {

    }

    @Override
    public String getTableName() {
        return "table_product";
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"_id"};
    }


    public ContentValues toValues(Product product, boolean includeId) {
        ContentValues values = new ContentValues();
        values.put(RetailSchema.ProductTable.productNameColumn, product.getName());
        values.put(RetailSchema.ProductTable.productNamePreviewColumn, product.getNamePreview());
        values.put(RetailSchema.ProductTable.singlePriceColumn, product.getSinglePrice());
        values.put(RetailSchema.ProductTable.skuCountColumn, product.getSkuCount());
        return values;
    }


    public Product fromCursor(Cursor cursor) {
        int productNameIndex = cursor.getColumnIndexOrThrow(RetailSchema.ProductTable.productNameColumn);
        int previewNameIndex = cursor.getColumnIndexOrThrow(RetailSchema.ProductTable.productNamePreviewColumn);
        int singlePriceIndex = cursor.getColumnIndexOrThrow(RetailSchema.ProductTable.singlePriceColumn);
        int skuCountIndex = cursor.getColumnIndexOrThrow(RetailSchema.ProductTable.skuCountColumn);

        String productName = cursor.getString(productNameIndex);
        String previewName = cursor.getString(previewNameIndex);
        // Single price is kept as an Integer, so a null column stays null instead of becoming 0;
        // sku count uses getInt directly.
        Integer singlePrice = (cursor.isNull(singlePriceIndex)) ? null : cursor.getInt(singlePriceIndex);
        int skuCount = cursor.getInt(skuCountIndex);

        // The SKU list starts empty here, and listProducts fills it afterwards.
        return new Product.Builder()
                .withName(productName)
                .withNamePreview(previewName)
                .withSinglePrice(singlePrice)
                .withSkuCount(skuCount)
                .withSkuList(new ArrayList())
                .build();
    }

    @Override
    public ParseObjectQuery<ParseProduct> getParseTable() {
        return ParseObjectQuery.forClass(ParseProduct.class);
    }


    /**
     * The remote names differ: namePreview goes to description, singlePrice to price and skuCount
     * to stock. toProduct reads the same pairs back, so the two methods must change together.
     */
    public ParseProduct updateParseProduct(Product product, ParseProduct parseProduct) {
        if (null == parseProduct)
            parseProduct = new ParseProduct();

        parseProduct.setName(product.getName());
        parseProduct.setDescription(product.getNamePreview());
        parseProduct.setPrice(product.getSinglePrice());
        parseProduct.setStock(product.getSkuCount());

        return parseProduct;
    }

    public Product toProduct(ParseProduct parseProduct) {
        Product product = new Product.Builder()
                .withName(parseProduct.getName())
                .withNamePreview(parseProduct.getDescription())
                .withSinglePrice(parseProduct.getPrice())
                .withSkuCount(parseProduct.getStock())
                .build();

        return product;
    }

    /**
     * The caller keeps ownership of the cursor, which is not closed here, and moveToFirst rewinds
     * it whatever its position. Each row costs one SkuDao call, keyed by the product's id. A null
     * or empty cursor gives an empty list.
     */
    public List<Product> listProducts(Cursor cursor) {
        List<Product> products = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Product product = (Product) ProductMapper.getInstance().readModel(cursor);
                product.setSkuList(SkuDao.getInstance().getSkusByProductId(product.getId()));
                products.add(product);
            } while (cursor.moveToNext());
        }

        return products;
    }

    /**
     * Loader rows come in orderByCreatedAscClause order.
     */
    public android.support.v4.content.CursorLoader createLoader() {
        return queryLoader(ParseTableConstants.orderByCreatedAscClause);
    }

    /**
     * Goes over products whose preview name is longer than one character and not deleted, updates
     * each one's sku count from its name, then saves it; errors are dropped.
     */
    public void refreshProductNames() {
        // The query and readList run on the calling thread, because the argument to fromIterable
        // is evaluated before subscribeOn applies. Only the onNext work, the sku count update and
        // the save, runs on the io scheduler.
        Observable.fromIterable(readList(GlobalController.getAppContext().getContentResolver()
                .query(getContentUri(), null, " LENGTH(" + RetailSchema.ProductTable.productNamePreviewColumn + ")>1 AND " + notDeletedClause, null, orderByCreatedAscClause)))
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object obj) {
                        // The observer is raw, so each item arrives as Object and is cast back to
                        // Product.
                        Product product = (Product) obj;
                        product.updateSkuCountFromName();
                        update(product);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public ContentValues toValues(AbstractModel model, boolean isCreating) {
        return toValues((Product) model, isCreating);
    }

    @Override
    public AbstractModel toModel(AbstractParseObject object) {
        return toProduct((ParseProduct) object);
    }

    @Override
    public AbstractParseObject updateParseObject(AbstractModel model, AbstractParseObject object) {
        return updateParseProduct((Product) model, (ParseProduct) object);
    }

    @Override
    public AbstractModel fromCursor2(Cursor cursor) {
        return fromCursor(cursor);
    }
}
