/*
 * Base for per-table mappers that move one local model type M and one Parse type P between the
 * content provider, cursors, ContentValues and Parse. It builds six helpers, each given this
 * instance, and most public methods only delegate to them. Reads go through the CursorReader,
 * writes through the ModelWriter and conversions through the two converters. Subclasses supply
 * getTableName, which also drives getContentUri, plus the column list and Parse mapping declared
 * by the implemented interfaces.
 */
package com.telvonia.sync.mapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.sync.mapper.base.CursorReader;
import com.telvonia.sync.mapper.base.ModelConverter;
import com.telvonia.sync.mapper.base.ModelWriter;
import com.telvonia.sync.mapper.base.ParseConverter;
import com.telvonia.sync.mapper.base.ParseSync;
import com.telvonia.sync.mapper.base.TableAccess;
import com.telvonia.sync.mapper.base.TableMaintenance;
import com.telvonia.utils.db.PositionNegationSql;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.SyncHelper;

import java.util.List;

public abstract class AbstractTableSync<M extends AbstractModel, P extends AbstractParseObject>
        extends PositionNegationSql
        implements
        ModelConverter.Owner<M, P>,
        TableAccess<M, P>,
        ParseConverter.Host<M, P>,
        ModelWriter.Host<M, P> {

    public static final String TAG = AbstractTableSync.class.getName();

    /**
     * Helpers are built during field initialisation, before any subclass constructor body runs, so
     * their constructors receive an instance whose subclass state is not set yet.
     */
    private ParseConverter<M, P> parseConverter = new ParseConverter<M, P>(this);
    private ModelConverter<M, P> modelConverter = new ModelConverter<M, P>(this);
    private ModelWriter<M, P> writer = new ModelWriter<M, P>(this);
    private CursorReader<M, P> reader = new CursorReader<M, P>(this);
    private TableMaintenance<M, P> maintenance = new TableMaintenance<M, P>(this);
    private ParseSync<M, P> parseSync = new ParseSync<M, P>(this);

    public TableMaintenance<M, P> getMaintenance() {
        return maintenance;
    }

    @Override
    public ModelWriter<M, P> getWriter() {
        return writer;
    }

    public ParseSync<M, P> getParseSync() {
        return parseSync;
    }

    @Override
    public ModelConverter<M, P> getModelConverter() {
        return modelConverter;
    }

    @Override
    public ParseConverter<M, P> getParseConverter() {
        return parseConverter;
    }

    @Override
    public CursorReader<M, P> getReader() {
        return reader;
    }

    @Override
    public Uri getContentUri() {
        // Derived from the subclass table name on each call; for example, CategoryTable passes
        // "table_category".
        return SyncHelper.getTableUri(getTableName());
    }

    public List<M> readList(Cursor cursor) {
        return getReader().readAll(cursor);
    }

    public List<M> queryList(String orderBy) {
        // Runs the query through the reader, then turns every row into a model with readList.
        return readList(queryCursor(orderBy));
    }

    @Override
    public M readById(long requestId) {
        return getReader().findByRowId(requestId);
    }

    public final void deleteAll(List<M> list) {
        // Each bulk method loops only when DataUtils.isNotEmpty accepts the list. It acts on one
        // model at a time, with no batch or transaction here.
        if (DataUtils.isNotEmpty(list)) {
            for (M model : list) {
                getWriter().deleteRow(model, false);
            }
        }
    }

    public final void insertAll(List<M> list) {
        if (DataUtils.isNotEmpty(list)) {
            for (M model : list) {
                getWriter().insertLocal(model);
            }
        }
    }

    public final void saveAll(List<M> list) {
        if (DataUtils.isNotEmpty(list)) {
            for (M model : list) {
                getWriter().saveLocal(model);
            }
        }
    }

    /**
     * Same as saveAll: both call saveLocal per model.
     */
    public final void updateAll(List<M> list) {
        if (DataUtils.isNotEmpty(list)) {
            for (M model : list) {
                getWriter().saveLocal(model);
            }
        }
    }

    public M readModel(Cursor cursor) {
        return getModelConverter().readCursor(cursor);
    }

    public M readRow(Cursor cursor) {
        return readModel(cursor);
    }

    public ModelWriter<M, P> getTable() {
        return getWriter();
    }

    public ContentValues toValues(M model) {
        return toContentValues(model);
    }

    public ContentValues buildValues(M model) {
        return toContentValues(model);
    }

    public ContentValues toContentValues(M model) {
        // toValues, buildValues and this method all yield the converter output with the same fixed
        // flags, so they are interchangeable.
        return getModelConverter().toContentValues(model, false, true);
    }

    @Override
    public boolean exists(long id) {
        // True only when readById finds a row for this id.
        return readById(id) != null;
    }

    public void delete(M model) {
        getWriter().deleteRow(model, false);
    }

    public void update(M model) {
        getWriter().saveLocal(model);
    }

    public Cursor queryCursor(String order) {
        // The order string is passed through unchanged as the reader's query argument.
        return getReader().queryWhere(order);
    }

    public CursorLoader queryLoader(String order) {
        return getReader().createLoader(order);
    }

    @Override
    public abstract String getTableName();
}
