/*
 * Edit-mode adapter for products within a category, using CateProdViewHolder rows in edit mode
 * with the checkbox hidden on every bind. The first item's sortOrder decides whether it works on
 * plain products or on category-product links. That choice sets both the table name and the key
 * written into each move record.
 */
package com.telvonia.ui.adapter.editmode;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.R;
import com.telvonia.ui.adapter.diff.ProductDiffCallback;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.base.ProfileRecord;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.helper.DataUtils;

import java.util.List;

public class CateProdEditAdapter extends EditModeAdapter {

    public CateProdEditAdapter(ViewHolderListener dragStarter, ModelListener listener) {
        super(dragStarter, listener);
    }

    public CateProdViewHolder createCateProdViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_list_adapter_item, parent, false);
        return new CateProdViewHolder(view, true, this.listener, this.dragStarter);
    }

    public void bindCateProd(CateProdViewHolder holder, int position) {
        CateProdItem item = (CateProdItem) this.items.get(position);
        // The constructor's edit mode made the checkbox visible; it is hidden again on every bind,
        // while the reorder handle stays.
        holder.mCheckBox.setVisibility(View.GONE);
        holder.bind(item, this.selectedPositions.get(position, false));
    }

    public String getTableName() {
        // An empty list reports table_category_product, because isProductMode is false then.
        return this.isProductMode() ? "table_product" : "table_category_product";
    }

    // Items without a value below 1 in getSortOrder() are treated as plain products.
    private boolean isProductMode() {
        // Only the first item is checked, and an empty list gives false. Example: sortOrder 0
        // selects product mode, while sortOrder 4 does not.
        return DataUtils.isNotEmpty(this.items) ? ((CateProdItem) this.items.get(0)).getSortOrder() < 1L : false;
    }

    public long getKey(int position) {
        // Example: in product mode the key is the item's id; otherwise an item with sortOrder 4
        // has key 4.
        return this.isProductMode() ? ((CateProdItem) this.items.get(position)).getId() : ((CateProdItem) this.items.get(position)).getSortOrder();
    }

    public DiffUtil.Callback createDiffCallback(List items) {
        return new ProductDiffCallback(this.items, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createCateProdViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindCateProd((CateProdViewHolder) holder,position);
    }

    @Override
    public ProfileRecord[] getMoves() {
        return super.getMoves();
    }
}
