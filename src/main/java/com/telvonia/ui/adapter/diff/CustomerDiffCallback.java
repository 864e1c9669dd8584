/*
 * DiffUtil callback over two Customer lists: rows are the same item when their ids match, and
 * unchanged when their names are equal. Both lists are held by reference, so the caller must leave
 * them untouched until calculateDiff has finished.
 */
package com.telvonia.ui.adapter.diff;

import android.support.v7.util.DiffUtil;

import com.telvonia.models.local.Customer;

import java.util.List;

public class CustomerDiffCallback extends DiffUtil.Callback {

    private final List<Customer> oldItems;
    private final List<Customer> newItems;

    public CustomerDiffCallback(List<Customer> oldItems, List<Customer> newItems) {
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
        // Because identity is by id, a renamed customer is reported as changed content rather than
        // as a removal followed by an insertion.
        return oldItems.get(oldItemPosition).getId() == newItems.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Customer oldItem = oldItems.get(oldItemPosition);
        Customer newItem = newItems.get(newItemPosition);

        return oldItem.getName().equals(newItem.getName());
    }
}
