/*
 * Maps category-to-product link rows between cursors, ContentValues and Parse objects, and lists
 * the products of a category as CateProdItems. getCategoryItems picks a loader and runs its query
 * at once through the ContentResolver. It then turns each row into an item using the product
 * mapper's converter. The table is one lazily created instance reached through getInstance.
 */
package com.telvonia.sync.mapper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.telvonia.models.local.Category;
import com.telvonia.models.local.CategoryProduct;
import com.telvonia.models.local.Product;
import com.telvonia.models.parse.ParseCategoryProduct;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.ui.adapter.editmode.CateProdItem;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductTable extends AbstractTableSync<CategoryProduct, ParseCategoryProduct> {

    private static CategoryProductTable instance;

    @Override
    public CategoryProduct fromCursor2(Cursor cursor) {
        return readCategoryProduct(cursor);
    }

    private CategoryProductTable() {}

    public static CategoryProductTable getInstance() {
        if (instance == null) {
            instance = new CategoryProductTable();
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return "table_category_product";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] {
                BaseColumns._ID,
                RetailSchema.CategoryProductTable.cateIdColumn,
                RetailSchema.CategoryProductTable.productIdColumn
        };
    }

    @Override
    public ParseObjectQuery<ParseCategoryProduct> getParseTable() {
        return ParseObjectQuery.forClass(ParseCategoryProduct.class);
    }

    @Override
    public ParseCategoryProduct updateParseObject(CategoryProduct model, ParseCategoryProduct object) {
        // A null target makes a new Parse object, so the same method serves both create and
        // update.
        if (object == null) {
            object = new ParseCategoryProduct();
        }

        // Each id is assigned to its own field, category id to the category field and product id
        // to the product field.
        object.setProductId(model.getProductId());
        object.setCategoryId(model.getCateId());

        return object;
    }

    @Override
    public CategoryProduct toModel(ParseCategoryProduct object) {
        // Only the two ids are copied from the Parse object.
        return new CategoryProduct.Builder()
                .cateId(object.getCategoryId())
                .productId(object.getProductId())
                .build();
    }

    public CategoryProduct readCategoryProduct(Cursor cursor) {
        // Throws IllegalArgumentException when either column is absent from the cursor's
        // projection.
        int cateIdIndex = cursor.getColumnIndexOrThrow(RetailSchema.CategoryProductTable.cateIdColumn);
        int productIdIndex = cursor.getColumnIndexOrThrow(RetailSchema.CategoryProductTable.productIdColumn);

        int cateId = cursor.getInt(cateIdIndex);
        int productId = cursor.getInt(productIdIndex);

        // Each id is read from its own named column.
        return new CategoryProduct.Builder()
                .cateId(cateId)
                .productId(productId)
                .build();
    }

    @Override
    public ContentValues toValues(CategoryProduct model, boolean withId) {
        // withId is not read, so the values hold just the two id columns.
        ContentValues values = new ContentValues();

        values.put(RetailSchema.CategoryProductTable.cateIdColumn, model.getCateId());
        values.put(RetailSchema.CategoryProductTable.productIdColumn, model.getProductId());

        return values;
    }

    /**
     * Returns all products of the given category as list items.
     */
    public List<CateProdItem> getCategoryItems(Category category){
        // A null name makes createItemsLoader choose the category loader. The order starts as
        // created-ascending, before buildSortOrder rewrites it.
        Cursor cursor = queryItems(null, category, ParseTableConstants.orderByCreatedAscClause);
        return buildItems(cursor);
    }

    /**
     * Closes the cursor it is given, so callers must not reuse it. A null or empty cursor yields
     * an empty list.
     */
    private List<CateProdItem> buildItems(Cursor products) {
        List<CateProdItem> items = new ArrayList<>();

        try {
        if (products != null && products.getCount() > 0 && products.moveToFirst()) {
            do {
                // Each row is read as a full product through ProductMapper; only some fields are
                // then copied into a new builder below.
                Product product = (Product) ProductMapper.getInstance().getModelConverter().readCursor(products);
                long prodId = 0;
                // Falls back to 0 for the link id, and to the product's own position, when the
                // joined cate_prod columns are not found in the result.
                if(products.getColumnIndex("cate_prod_id") > 0) {
                    prodId = products.getLong(products.getColumnIndex("cate_prod_id"));
                }
                long prodPosition = 0;
                if(products.getColumnIndex("cate_prod_position") > 0){
                    prodPosition = products.getLong(products.getColumnIndex("cate_prod_position"));
                } else {
                    prodPosition = product.getPosition();
                }

                // The item gets the product id, name, preview, SKUs, price and SKU count. Its
                // position is taken from the link when present.
                CateProdItem item = new CateProdItem(new Product.Builder()
                        .id(product.getId())
                        .position(prodPosition)
                        .withName(product.getName())
                        .withNamePreview(product.getNamePreview())
                        .withSkuList(product.getSkuList())
                        .withSinglePrice(product.getSinglePrice())
                        .withSkuCount(product.getSkuCount())
                );

                // The link row id becomes the item's sort order; it is 0 when that column was
                // absent.
                item.setSortOrder(prodId);
                items.add(item);
            } while (products.moveToNext());
        }
        } finally {
            // The cursor is closed in every case once the rows have been read.
            if (products != null) {
                products.close();
            }
        }
        return items;
    }

    public Cursor queryItems(String name, Category category, String orderBy) {
        // The loader is used only to assemble uri, projection, selection, args and order. The
        // query runs synchronously here on the calling thread and may return null.
        CursorLoader loader = createItemsLoader(name, category, orderBy);
        ContentResolver cr = GlobalController.getAppContext().getContentResolver();
        return cr.query(loader.getUri(), loader.getProjection(), loader.getSelection(),
                loader.getSelectionArgs(), loader.getSortOrder());
    }

    public CursorLoader createItemsLoader(String name, Category category, String orderBy) {
        // An empty or null name lists the category's products; a non-empty one switches to a name
        // search.
        return TextUtils.isEmpty(name) ?
                buildCategoryLoader(category, orderBy) :
                buildProductLoader(name, category, orderBy);
    }

    private CursorLoader buildCategoryLoader(Category category, String orderBy) {
        // Category id 7 gives args {"7"}, while an invalid category gives no args. The selection
        // is null, so these args reach the provider with the URI alone.
        String[] whereArgs = AppUtils.isValidModel(category) ?
                new String[] { String.valueOf(category.getId()) } :
                new String[0];
        return new CursorLoader(
                GlobalController.getAppContext(),
                getCategoryProductUri(),
                null,
                null,
                whereArgs,
                buildSortOrder(category, orderBy)
        );
    }

    private CursorLoader buildProductLoader(String name, Category category, String orderBy) {
        String[] whereArgs;
        if (AppUtils.isValidModel(category)) {
            // Name "tea" with category 7 gives {"7", "tea%"}, a prefix match. Without a valid
            // category only {"tea%"} is sent.
            whereArgs = new String[] { String.valueOf(category.getId()), name + "%" };
        }
        else {
            whereArgs = new String[] { name + "%" };
        }
        return new CursorLoader(
                GlobalController.getAppContext(),
                getCategoryUri(),
                null,
                null,
                whereArgs,
                buildSortOrder(category, orderBy)
        );
    }

    private String buildSortOrder(Category category, String orderBy) {
        // orderBy must be non-null. With a valid category, the position column in the order is
        // swapped for the link table's cate_prod_position. Otherwise the name column becomes the
        // product name preview and the whole order is prefixed with table_product., so "X ASC"
        // becomes "table_product.X ASC".
        if (AppUtils.isValidModel(category) && orderBy.contains(RetailSchema.positionColumn)) {
            return orderBy.replace(RetailSchema.positionColumn, "cate_prod_position");
        }
        else {
            String order = orderBy;
            if (orderBy.contains(RetailSchema.nameColumn)) {
                order = orderBy.replace(RetailSchema.nameColumn, RetailSchema.ProductTable.productNamePreviewColumn);
            }
            return "table_product." + order;
        }
    }

    private Uri getCategoryUri() {
        // Appends a fixed id to the product search URI; the category-product loader uses a
        // different base URI and id.
        return ContentUris.withAppendedId(RetailDBContentProvider.PRODUCT_SEARCH_URI, 102L);
    }

    private Uri getCategoryProductUri() {
        return ContentUris.withAppendedId(RetailDBContentProvider.PRODUCT_CATEGORY_PRODUCT_LIST_URI, 403L);
    }
}
