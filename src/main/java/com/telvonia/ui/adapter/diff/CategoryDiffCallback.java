/*
 * DiffUtil callback over two Category lists: rows are the same item when their ids match, and
 * unchanged when their names are equal. Both lists are held by reference, so the caller must not
 * alter them until calculateDiff has finished.
 */
package com.telvonia.ui.adapter.diff;

import android.support.v7.util.DiffUtil;

import com.telvonia.models.local.Category;

import java.util.List;

public class CategoryDiffCallback extends DiffUtil.Callback {

    private final List<Category> oldItems;
    private final List<Category> newItems;

    public CategoryDiffCallback(List<Category> oldItems, List<Category> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Because identity is by id, a renamed category is reported as changed content rather than
        // as a removal followed by an insertion.
        return oldItems.get(oldItemPosition).getId() == newItems.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Category oldItem = oldItems.get(oldItemPosition);
        Category newItem = newItems.get(newItemPosition);

        return oldItem.getName().equals(newItem.getName());
    }
}
