/*
 * Maps categories between cursors, ContentValues and Parse objects and serves category lists to
 * the UI. Plain lists and cursors come from the base class query helpers, and a name filter
 * switches to a prefix LIKE query that also applies notDeletedClause. Some list paths put a
 * synthetic category in front. getAllCategories prepends a model named "none", and queryByName
 * with an empty name merges a one-row default-category cursor ahead of the real rows.
 */
package com.telvonia.sync.mapper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.models.parse.ParseCategory;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.ParseObjectQuery;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;

import java.util.ArrayList;
import java.util.List;

public class CategoryTable extends AbstractTableSync<Category, ParseCategory> {

    private static CategoryTable instance;

    @Override
    public Category fromCursor2(Cursor cursor) {
        return readCategory(cursor);
    }

    private CategoryTable() {}

    public static CategoryTable getInstance() {
        if (instance == null) {
            instance = new CategoryTable();
        }
        return instance;
    }

    public List<Category> getAllCategories() {
        List<Category> list = new ArrayList<>();
        // The placeholder is not stored and sits at index 0, so real categories start at index 1.
        list.add(new Category.Builder().name("none").build());
        // Real rows follow in created-ascending order.
        list.addAll(queryList(orderByCreatedAscClause));
        return list;
    }

    @Override
    public String getTableName() {
        return "table_category";
    }

    @Override
    public String[] getColumnNames() {
        // Only _ID is listed here, while the conversions use the name and description columns.
        return new String[] {
                BaseColumns._ID
        };
    }

    @Override
    public ParseObjectQuery<ParseCategory> getParseTable() {
        return ParseObjectQuery.forClass(ParseCategory.class);
    }

    @Override
    public ParseCategory updateParseObject(Category category, ParseCategory target) {
        if (target == null) {
            target = new ParseCategory();
        }
        target.setName(category.getName());
        target.setDescription(category.getDescription());
        return target;
    }

    @Override
    public Category toModel(ParseCategory object) {
        // Copies only name and description from the Parse object.
        return new Category.Builder()
                .name(object.getName())
                .description(object.getDescription())
                .build();
    }

    @Override
    public ContentValues toValues(Category category, boolean withId) {
        ContentValues values = new ContentValues();
        // withId is not read; the values carry only name and description.
        values.put(RetailSchema.CategoryTable.nameColumn, category.getName());
        values.put(RetailSchema.CategoryTable.descriptionColumn, category.getDescription());
        return values;
    }

    public Category readCategory(Cursor cursor) {
        // Both columns are required, and a cursor without them throws.
        int nameIndex = cursor.getColumnIndexOrThrow(RetailSchema.CategoryTable.nameColumn);
        int descriptionIndex = cursor.getColumnIndexOrThrow(RetailSchema.CategoryTable.descriptionColumn);

        String name = cursor.getString(nameIndex);
        String description = cursor.getString(descriptionIndex);

        return new Category.Builder()
                .name(name)
                .description(description)
                .build();
    }


    public int findId(long categoryId) {
        // Returns -1 for a negative id, a null or empty cursor, or a null _ID value; otherwise it
        // returns the first row's _ID.
        int id = -1;
        if (categoryId >= 0) {
            // The query uses a fixed id appended to the category list URI, with a null selection
            // and the category id as the only arg.
            Uri uri = ContentUris.withAppendedId(RetailDBContentProvider.PRODUCT_CATEGORY_LIST_URI, 402L);

            ContentResolver resolver = GlobalController.getAppContext().getContentResolver();

            Cursor cursor = resolver.query(uri, null, null, new String[] { String.valueOf(categoryId) }, null);

            // Any non-null cursor is closed after this branch, whether or not it had rows.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                id = cursor.isNull(index) ? -1 : cursor.getInt(index);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    public Cursor queryByName(String nameValue, String orderBy) {
        // An empty name returns every row with the default category row in front. A non-empty name
        // is a prefix match, e.g. "dr" binds "dr%", and adds no default row.
        if (TextUtils.isEmpty(nameValue)) {
            Cursor cursor = queryCursor(orderBy);
            Category defaultCategory = new Category.Builder()
                    .name(GlobalController.getAppContext().getString(R.string.default_category))
                    .build();
            return withDefaultCategory(cursor, defaultCategory);
        }
        ContentResolver cr = GlobalController.getAppContext().getContentResolver();
        return cr.query(
                getContentUri(),
                null,
                RetailSchema.CategoryTable.nameColumn + " LIKE ? "
                        + "  AND " + notDeletedClause, new String[] { nameValue + "%" },
                orderBy);
    }

    public Cursor queryCategories(String orderBy) {
        return queryCursor(orderBy);
    }

    public Cursor withDefaultCategory(Cursor normal, Category model) {
        // The column order must match the values array below, one value per column.
        String[] columns = new String[] {
                BaseColumns._ID,
                RetailSchema.objectIdColumn,
                RetailSchema.positionColumn,
                RetailSchema.dateCreatedColumn,
                RetailSchema.dateModifiedColumn,
                RetailSchema.CategoryTable.nameColumn,
                RetailSchema.CategoryTable.descriptionColumn
        };

        MatrixCursor newRow = new MatrixCursor(columns);

        // The default row has _ID -1, no object id, position 0 and both dates -1. Its name and
        // description come from the passed model.
        Object[] values = new Object[] {
                -1,
                null,
                0,
                -1,
                -1,
                model.getName(),
                model.getDescription()
        };

        newRow.addRow(values);

        Cursor[] cursors = new Cursor[] {
                newRow,
                normal
        };

        // MergeCursor shows the default row first, then the rows of normal; closing it closes
        // both.
        return new MergeCursor(cursors);
    }

    public CursorLoader createLoader(String name, String orderBy) {
        // Unlike queryByName, an empty name here yields the plain base loader with no default row.
        if (TextUtils.isEmpty(name)) {
            return queryLoader(orderBy);
        }
        return new CursorLoader(GlobalController.getAppContext(),
                getContentUri(),
                null,
                RetailSchema.CategoryTable.nameColumn + " LIKE ? "
                        + "  AND " + notDeletedClause,
                new String[] { name + "%" },
                orderBy);
    }
}
