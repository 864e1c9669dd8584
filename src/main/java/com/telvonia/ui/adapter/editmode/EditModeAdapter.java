/*
 * Base adapter for lists that can be reordered by dragging and whose items can be selected.
 * setItems replaces the list through a DiffUtil pass. onItemMove swaps two entries, swaps their
 * stored position values, and logs a ProfileRecord keyed by the subclass's table name and getKey.
 * Selection is kept as a set of adapter positions, and ids are read from the current list only
 * when getSelectedIds or getSelectedIdStrings is called.
 */
package com.telvonia.ui.adapter.editmode;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.base.ProfileRecord;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.custom.ItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class EditModeAdapter<VH extends RecyclerView.ViewHolder, M extends AbstractModel> extends RecyclerView.Adapter<VH> implements ItemMoveListener {
    protected ViewHolderListener dragStarter;
    protected ModelListener<M> listener;
    protected List<M> items;
    /**
     * Keys are adapter positions, not ids, so when rows move a selection stays with the slot
     * rather than the item.
     */
    protected SparseBooleanArray selectedPositions;
    /**
     * Collects one record per move until the next setItems clears it.
     */
    protected List<ProfileRecord> moves;

    public EditModeAdapter(ViewHolderListener dragStarter, ModelListener<M> listener) {
        this.selectedPositions = new SparseBooleanArray();
        this.moves = new ArrayList();
        this.items = new ArrayList();
        this.dragStarter = dragStarter;
        this.listener = listener;
    }

    /**
     * Example: A with position 5 sits at index 0 and B with 8 at index 1. After swap(0,1), B at
     * index 0 holds 5 and A at index 1 holds 8, so stored positions stay with their slots.
     */
    protected void swapItems(int i, int j) {
        Collections.swap(this.items, i, j);
        M fromItem = this.items.get(i);
        M toItem = this.items.get(j);
        long fromCache = fromItem.getPosition();
        fromItem.setPosition(toItem.getPosition());
        toItem.setPosition(fromCache);
    }

    public ProfileRecord[] getMoves() {
        return this.moves.toArray(new ProfileRecord[0]);
    }

    public SparseBooleanArray getSelectedPositions() {
        return this.selectedPositions;
    }

    public String[] getSelectedIdStrings() {
        String[] selectedIds = new String[this.selectedPositions.size()];

        // keyAt walks the keys in ascending order, so the ids come out sorted by position.
        for (int x = 0; x < this.selectedPositions.size(); ++x) {
            selectedIds[x] = Long.toString(this.getItemId(this.selectedPositions.keyAt(x)));
        }

        return selectedIds;
    }

    public abstract String getTableName();

    public long[] getSelectedIds() {
        long[] selectedIds = new long[this.selectedPositions.size()];

        for (int x = 0; x < this.selectedPositions.size(); ++x) {
            selectedIds[x] = this.getItemId(this.selectedPositions.keyAt(x));
        }

        return selectedIds;
    }

    @Override
    public long getItemId(int position) {
        return this.items.get(position).getId();
    }

    public void setSelected(int position, boolean selected) {
        if (selected) {
            this.selectedPositions.put(position, true);
        } else {
            this.selectedPositions.delete(position);
        }

    }

    public void setItems(List<M> items) {
        this.moves.clear();
        // The diff must run before clear, because the callback holds this.items itself as the old
        // list. Passing this same list in as items would also empty it.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(this.createDiffCallback(items));
        this.items.clear();
        this.items.addAll(items);
        result.dispatchUpdatesTo(this);
    }

    public abstract DiffUtil.Callback createDiffCallback(List<M> newItems);

    @Override
    public boolean onItemMove(int origin, int dest) {
        this.swapItems(origin, dest);
        this.notifyItemMoved(origin, dest);
        // The record is built after the swap, so getKey(origin) and both sort orders read the
        // entries that now sit at each index.
        this.moves.add(new ProfileRecord(this.getTableName(), this.getKey(origin), this.getKey(dest), this.getSortOrderAt(origin), this.getSortOrderAt(dest)));
        return true;
    }

    private long getSortOrderAt(int position) {
        return this.items.get(position).getPosition();
    }

    public abstract long getKey(int position);

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onItemDismiss(int position) {
    }
}
