/*
 * Shows a list of SKUs as rows with price, unit and variant, keeps one row marked as selected, and
 * reports through a SelectionListener whether the selected SKU's price is positive. Row clicks and
 * checkbox checks both go through selectPosition, which reports the price state and rebinds every
 * row when the selection moves, so that only the selected row stays checked. The constructor
 * selects the first SKU when there is one. getSelectedSku, getSelectedQuantity and
 * refreshPriceState index the list by the selected position, so they need a non-empty list. A
 * strike-through flag shared by all rows draws a line through the price text.
 */
package com.telvonia.ui.adapter;

import android.graphics.Paint;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.SKU;

import java.util.List;

public class SkuPickerAdapter extends RecyclerView.Adapter<SkuPickerAdapter.ViewHolder> {
    private final List<SKU> skus;

    /**
     * Per instance, so setting it replaces the listener of this adapter only.
     */
    private SelectionListener listener = null;

    /**
     * Index into skus of the chosen row. It stays 0 for an empty list, where the selected-SKU
     * getters would throw IndexOutOfBoundsException.
     */
    private int selectedPosition;
    private boolean strikeThrough;


    /**
     * The listener is called during construction, so it must be non-null. The list is kept by
     * reference, not copied. An empty list reports no price state.
     */
    public SkuPickerAdapter(SelectionListener listener, List<SKU> skus) {
        this.listener = listener;
        this.skus = skus;
        if (this.skus.size() > 0) {
            this.selectedPosition = 0;
            updatePriceState(this.skus.get(0).getSkuPrice());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_sku_picker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindSku(skus.get(position));
    }

    /**
     * The price state is reported on every selection, even when the current row is selected again.
     * The full rebind runs only when the index changes: selecting row 2 while row 0 is selected
     * unchecks row 0 and checks row 2.
     */
    private void selectPosition(int position) {
        updatePriceState(skus.get(position).getSkuPrice());
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    private void updatePriceState(Integer price) {
        // A null or non-positive price counts as invalid: null or 0 gives false, and 150 gives
        // true.
        listener.onPriceValidChanged(price != null && price > 0);
    }

    public void refreshPriceState() {
        updatePriceState(skus.get(selectedPosition).getSkuPrice());
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    public SKU getSelectedSku() {
        return skus.get(selectedPosition);
    }

    /**
     * Returns the selected SKU's getSkuPriceInt value rather than a separate quantity field.
     */
    public int getSelectedQuantity() {
        return skus.get(selectedPosition).getSkuPriceInt();
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
        // Rebinding every row applies the new flag to each visible price view.
        notifyDataSetChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox radioButton;

        @BindView(R.id.tv_sku_price)
        TextView tvSkuPrice;

        @BindView(R.id.tv_sku_unit)
        TextView tvSkuUnit;

        @BindView(R.id.tv_sku_variant)
        TextView tvSkuVariant;

        @BindView(R.id.sku_grid)
        GridLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindSku(SKU sku) {
            tvSkuPrice.setText(sku.getSkuPrice() == null ? "" : String.valueOf(sku.getSkuPrice()));
            tvSkuUnit.setText(sku.getSkuUnit());
            tvSkuVariant.setText(sku.getSkuVariant());

            // The checked state is set on every bind because a recycled holder still shows the
            // previous row's state.
            if (selectedPosition == getAdapterPosition()) {
                radioButton.setChecked(true);

            } else {
                radioButton.setChecked(false);
            }

            // Tags the checkbox with the row's current adapter position.
            radioButton.setTag(getAdapterPosition());

            // ORing sets only the strike-through bit, and ANDing with its complement clears only
            // that bit, so other paint flags are left unchanged.
            if (strikeThrough)
                tvSkuPrice.setPaintFlags(tvSkuPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                tvSkuPrice.setPaintFlags(tvSkuPrice.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }

        @OnClick(R.id.sku_grid)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sku_grid:
                    selectPosition(getAdapterPosition());
                    break;
            }
        }

        @OnCheckedChanged(R.id.checkbox)
        public void onCheckedChanged(CompoundButton button, boolean value) {
            // A check on any row makes that row the selection.
            if (value) {
                selectPosition(getAdapterPosition());
            } else if (selectedPosition == getAdapterPosition()) {
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Implemented by the adapter's owner to enable or disable actions that depend on a valid
     * price.
     */
    public interface SelectionListener {
        /**
         * Called with whether the selected SKU has a positive price.
         *
         * @param valid True if valid or False if invalid
         */
        void onPriceValidChanged(boolean valid);
    }
}
