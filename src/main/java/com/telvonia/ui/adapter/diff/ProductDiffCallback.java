/*
 * DiffUtil callback over two lists of Product or any subtype, such as CateProdItem. Rows are the
 * same item when their ids match, and unchanged when their names are equal. Both lists are held by
 * reference, so they must stay untouched until calculateDiff has finished.
 */
package com.telvonia.ui.adapter.diff;

import android.support.v7.util.DiffUtil;

import com.telvonia.models.local.Product;

import java.util.List;

public class ProductDiffCallback extends DiffUtil.Callback {

    private final List<? extends Product> oldItems;
    private final List<? extends Product> newItems;

    public ProductDiffCallback(List<? extends Product> oldItems, List<? extends Product> newItems) {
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
        return oldItems.get(oldItemPosition).getId() == newItems.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Product oldItem = oldItems.get(oldItemPosition);
        Product newItem = newItems.get(newItemPosition);

        // A null old name counts as changed content, so the row is rebound; a null new name also
        // gives false from equals.
        return oldItem.getName() != null && oldItem.getName().equals(newItem.getName());
    }
}
