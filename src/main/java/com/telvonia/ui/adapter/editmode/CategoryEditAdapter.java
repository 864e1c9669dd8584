/*
 * Edit-mode adapter for categories. Rows are CategoryViewHolder in edit mode, and selection state
 * comes from the base adapter's positions. Moves are logged under table_category keyed by category
 * id, and diffs compare ids and names through CategoryDiffCallback.
 */
package com.telvonia.ui.adapter.editmode;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.ui.adapter.diff.CategoryDiffCallback;
import com.telvonia.ui.adapter.viewholder.CategoryListener;
import com.telvonia.ui.adapter.viewholder.CategoryViewHolder;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.custom.ItemMoveListener;

import java.util.List;

public class CategoryEditAdapter extends EditModeAdapter implements ItemMoveListener {
    /**
     * Same listener as the base field, kept with its CategoryListener type so it can go to
     * CategoryViewHolder without a cast.
     */
    private CategoryListener categoryListener;

    public CategoryEditAdapter(ViewHolderListener dragStarter, CategoryListener listener) {
        super(dragStarter, listener);
        this.categoryListener = listener;
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_adapter, parent, false);
        return new CategoryViewHolder(view, true, this.categoryListener, this.dragStarter);
    }

    public void bindCategory(CategoryViewHolder holder, int position) {
        holder.bind((Category) this.items.get(position), this.selectedPositions.get(position, false));
    }

    public String getTableName() {
        return "table_category";
    }

    public long getKey(int position) {
        return ((Category) this.items.get(position)).getId();
    }

    public DiffUtil.Callback createDiffCallback(List items) {
        // The current list is the old side of the diff, so it must still hold the previous items
        // when setItems calls this.
        return new CategoryDiffCallback(this.items, items);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is a CategoryViewHolder, since onCreateViewHolder ignores viewType.
        this.bindCategory((CategoryViewHolder) holder, position);
    }

}
