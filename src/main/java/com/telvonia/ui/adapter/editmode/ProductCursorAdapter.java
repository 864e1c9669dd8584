/*
 * Turns a cursor of product rows into RecyclerView items for the list without selection mode. Each
 * row cursor from the base adapter is read into a Product by the product mapper and shown by a
 * ProductViewHolder. Holders share the product listener and get no drag listener.
 */
package com.telvonia.ui.adapter.editmode;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.R;
import com.telvonia.models.local.Product;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.adapter.viewholder.ProductViewHolder;
import com.telvonia.utils.custom.CursorRecyclerAdapter;

public class ProductCursorAdapter extends CursorRecyclerAdapter {
    /**
     * Shared by all holders for row taps and checkbox toggles.
     */
    private ModelListener<Product> productListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }
    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds because onCreateViewHolder only ever builds ProductViewHolder.
        bindProduct((ProductViewHolder) holder, cursor);
    }

    /**
     * The cursor goes straight to the base adapter, which owns it and supplies the row cursor to
     * bindView.
     */
    public ProductCursorAdapter(Cursor cursor, ModelListener<Product> productListener) {
        super(cursor);
        this.productListener = productListener;
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_list_adapter_item, parent, false);
        // Selection mode is off, so row taps reach the listener. The null drag listener means the
        // reorder handle does nothing.
        return new ProductViewHolder(view, false, productListener, null);
    }

    public void bindProduct(ProductViewHolder holder, Cursor cursor) {
        // Reads the current row into a model. bind may then start a background lookup on this
        // instance.
        Product product = (Product) ProductMapper.getInstance().readModel(cursor);
        holder.bind(product, false);
    }
}
