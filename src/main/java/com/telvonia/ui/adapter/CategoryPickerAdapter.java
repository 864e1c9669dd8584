/*
 * Shows categories from a database cursor as grid cards and reports which card was tapped.
 * CursorRecyclerAdapter supplies a cursor for each bind; bindViewHolder turns it into a Category
 * through CategoryTable and then picks how to render the name. The click listener is optional and
 * can be replaced later with setListener; while it is null, taps report nothing.
 */
package com.telvonia.ui.adapter;

import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.sync.mapper.CategoryTable;
import com.telvonia.utils.custom.CursorRecyclerAdapter;
import com.telvonia.utils.helper.DialogUtils;

public class CategoryPickerAdapter extends CursorRecyclerAdapter {
    private OnCategoryClickListener listener = null;

    public CategoryPickerAdapter(Cursor cursor, OnCategoryClickListener listener) {
        super(cursor);
        this.listener = listener;
    }

    @Override
    public CategoryPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindViewHolder((ViewHolder) viewHolder, cursor);
    }


    /**
     * A fresh Category is read from the cursor on every bind; no model objects are kept between
     * binds.
     */
    public void bindViewHolder(ViewHolder holder, Cursor cursor) {
        Category category = CategoryTable.getInstance().readRow(cursor);
        // Names not marked plain are passed through DialogUtils.createIconText before display;
        // plain names are shown exactly as stored.
        if (!category.isPlainName()) {
            holder.cateName.setText(DialogUtils.createIconText(category.getName()));
        } else {
            holder.cateName.setText(category.getName());
        }
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_adapter_cate_grid, parent, false);

        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardview) CardView cardview;
        @BindView(R.id.cate_name) TextView cateName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cardview)
        public void onClick(CardView view) {
            if (listener != null) {
                // The listener receives the int from getLayoutPosition(), not a category id or a Category object.
                listener.onCategoryClick(getLayoutPosition());
            }
        }
    }

    /**
     * Passing null turns off click reporting without errors, since onClick checks for null first.
     */
    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }
}
