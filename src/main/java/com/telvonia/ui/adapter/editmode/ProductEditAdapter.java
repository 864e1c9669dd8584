/*
 * Edit-mode adapter for plain products. Rows are ProductViewHolder in edit mode, and selection
 * comes from the base adapter's positions. Moves are logged under table_product keyed by product
 * id, and diffs compare ids and names through ProductDiffCallback.
 */
package com.telvonia.ui.adapter.editmode;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.R;
import com.telvonia.models.local.Product;
import com.telvonia.ui.adapter.diff.ProductDiffCallback;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.adapter.viewholder.ProductViewHolder;
import com.telvonia.ui.base.ViewHolderListener;

import java.util.List;

public class ProductEditAdapter extends EditModeAdapter {

    public ProductEditAdapter(ViewHolderListener dragStarter, ModelListener listener) {
        super(dragStarter, listener);
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        // Shares its row layout with CateProdEditAdapter but binds it with ProductViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_list_adapter_item, parent, false);
        return new ProductViewHolder(view, true, this.listener, this.dragStarter);
    }

    public void bindProduct(ProductViewHolder holder, int position) {
        // Selection is looked up by position, so after a drag the checked state stays with the
        // index rather than with the product.
        holder.bind((Product) this.items.get(position), this.selectedPositions.get(position, false));
    }

    public long getKey(int position) {
        return ((Product) this.items.get(position)).getId();
    }

    public String getTableName() {
        return "table_product";
    }

    public DiffUtil.Callback createDiffCallback(List items) {
        return new ProductDiffCallback(this.items, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindProduct((ProductViewHolder) holder, position);
    }


}
