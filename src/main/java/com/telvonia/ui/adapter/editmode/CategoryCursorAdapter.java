/*
 * Turns a cursor of category rows into RecyclerView items for the list without selection mode. The
 * base adapter owns the cursor and hands bindView a cursor on the row to show. Each row is read
 * into a Category by the category table mapper and passed to a CategoryViewHolder. Every holder is
 * built with selection mode off and shares the two listeners given to the constructor.
 */
package com.telvonia.ui.adapter.editmode;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.sync.mapper.CategoryTable;
import com.telvonia.ui.adapter.viewholder.CategoryListener;
import com.telvonia.ui.adapter.viewholder.CategoryViewHolder;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.custom.CursorRecyclerAdapter;

/**
 * This adapter manages the list of category.
 */

public class CategoryCursorAdapter extends CursorRecyclerAdapter {
    /**
     * Shared by every holder this adapter creates, and receives their click and toggle callbacks.
     */
    private CategoryListener actionListener;
    /**
     * Passed to each holder so a press on its reorder handle can start a drag. The holder checks
     * it for null, so null turns dragging off.
     */
    private ViewHolderListener dragListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }
    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds because onCreateViewHolder returns a CategoryViewHolder for every view
        // type.
        bindCategory((CategoryViewHolder) holder, cursor);
    }

    /**
     * The cursor goes straight to the base adapter, which owns it and supplies the row cursor to
     * bindView.
     */
    public CategoryCursorAdapter(Cursor cursor, CategoryListener actionListener, ViewHolderListener dragListener) {
        super(cursor);
        this.actionListener = actionListener;
        this.dragListener = dragListener;
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while the parent still
        // supplies layout params for inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_adapter, parent, false);
        return new CategoryViewHolder(view, false, actionListener, dragListener);
    }

    public void bindCategory(CategoryViewHolder holder, Cursor cursor) {
        // Maps the row at the cursor's current position into a model, which the cast narrows to
        // Category.
        Category category = (Category) CategoryTable.getInstance().readModel(cursor);
        // Passes false, so the row is bound unchecked each time it is bound again.
        holder.bind(category, false);
    }
}
