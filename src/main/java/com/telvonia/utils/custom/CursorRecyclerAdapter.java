/*
 * Feeds a RecyclerView from a database Cursor: item count, stable ids and binding all read the
 * current cursor, which is moved to the requested row before each read. A private DataSetObserver
 * registered on the cursor keeps the cursorValid flag in step with the cursor's changed and
 * invalidated events and refreshes the list on each. Subclasses supply bindView. Callers replace
 * data through changeCursor, which moves the observer to the new cursor, re-reads the _ID column
 * index and closes the previous cursor.
 */
package com.telvonia.utils.custom;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{
    /**
     * False when no cursor is held or after the cursor reports invalidation; count, ids and
     * binding then treat the adapter as empty.
     */
    private boolean cursorValid;
    private Cursor cursor;
    /**
     * Column of BaseColumns._ID read by getItemId; -1 while no cursor is held.
     */
    private int idColumnIndex;
    private DataSetObserver cursorObserver;

    public CursorRecyclerAdapter(Cursor cursor){
        this.cursor = cursor;
        this.cursorValid = cursor != null;
        // getColumnIndex returns -1 rather than throwing when _ID is absent, unlike the
        // getColumnIndexOrThrow used in swapCursor.
        this.idColumnIndex = cursorValid ? cursor.getColumnIndex(BaseColumns._ID) : -1;
        cursorObserver = new CursorObserver();
        if (cursor != null) {
            cursor.registerDataSetObserver(cursorObserver);
        }
    }

    public Cursor getCursor(){
        return cursor;
    }

    // item count
    @Override
    public int getItemCount() {
        return cursorValid && cursor != null ? cursor.getCount() : 0;
    }

    // item id
    @Override
    public long getItemId(int position) {
        // A position the cursor cannot move to gives id 0 instead of throwing.
        return cursorValid && cursor != null && cursor.moveToPosition(position) ? cursor.getLong(idColumnIndex) : 0;
    }

    /**
     * Hands back the shared cursor positioned at the row; any later move by another method changes
     * what it points at.
     */
    public Cursor getItem(int position){
        if (cursorValid && cursor != null) {
            cursor.moveToPosition(position);
        }
        return cursor;
    }

    // stable ids are always enabled
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Whatever value the caller passes, ids stay stable, since they come from the _ID column.
        super.setHasStableIds(true);
    }

    // binds the holder to the cursor row at the given position
    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindView(holder, cursor);
    }

    public abstract void bindView(VH holder, Cursor cursor);

    /**
     * Passing the cursor already held does nothing and closes nothing, because swapCursor returns
     * null in that case.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    private Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        final Cursor oldCursor = cursor;
        // The observer is unregistered first, so later events from the old cursor no longer reach
        // this adapter.
        if (oldCursor != null && cursorObserver != null) {
            oldCursor.unregisterDataSetObserver(cursorObserver);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (cursorObserver != null) {
                cursor.registerDataSetObserver(cursorObserver);
            }
            // Throws IllegalArgumentException if the new cursor has no _ID column.
            idColumnIndex = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
            cursorValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            idColumnIndex = -1;
            cursorValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    private class CursorObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            // A requery or content change makes the cursor usable again, so the rows are shown
            // anew.
            cursorValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            cursorValid = false;
            notifyDataSetChanged();
        }
    }
}
