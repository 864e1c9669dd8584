/*
 * Edits an in-memory list of SKUs as rows of unit, variant and price fields that can be dragged
 * into a new order or deleted. Each text change is written straight into the SKU for that row
 * through SkuTextWatcher, so the list holds the edited data. Focusing a field on the last row
 * appends an empty SKU, leaving a blank row for more input. Deleting the only row replaces it with
 * a new empty SKU, so the list is never left empty. A drag starts from a touch-down on the handle
 * via dragListener, and the ItemMoveListener callbacks swap entries in the list.
 */
package com.telvonia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.SKU;
import com.telvonia.ui.base.ViewHolderListener;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.custom.ItemMoveListener;

import java.util.Collections;
import java.util.List;

public class SkuListAdapter extends RecyclerView.Adapter<SkuListAdapter.ViewHolder> implements ItemMoveListener {
    /**
     * Shared with the caller and changed in place by edits, inserts, removals and swaps.
     */
    private final List<SKU> skus;
    private ViewHolderListener dragListener;
    private final Context context;

    public SkuListAdapter(Context context, List<SKU> skus, ViewHolderListener dragListener) {
        this.dragListener = dragListener;
        this.skus = skus;
        this.context = context;
    }

    @Override
    public void onItemDismiss(int position) {
        // A negative position is ignored and nothing is removed.
        if (position >= 0) {
            skus.remove(position);
            notifyRowRemoved(position);

            // make sure sku record is not empty after removal.
            if (skus.isEmpty()) {
                skus.clear();
                skus.add(createSku(0));
                notifyRowInserted(0);
            }
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        SKU startSku = skus.get(fromPosition);
        SKU toSku = skus.get(toPosition);

        // Entries are swapped only when neither SKU counts as empty under AppUtils.isEmptyModel;
        // otherwise the list and the screen stay as they are.
        if (!AppUtils.isEmptyModel(startSku) && !AppUtils.isEmptyModel(toSku)) {
            Collections.swap(skus, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        // Returns true whether or not a swap happened.
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sku_detail_layout_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        // A touch-down on the handle hands this holder to dragListener to start a drag; returning
        // false leaves the event to normal touch handling.
        holder.btnHandle.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.onViewHolderBound(holder);
            }
            return false;
        });

        SKU sku = skus.get(position);

        // The background is set when a value exists and restored otherwise, so a recycled row
        // without a value does not keep the background it had before.
        if (sku.getSkuUnit() != null) {
            holder.etvUnit.setBackgroundColor(ContextCompat.getColor(context, R.color.edit_text_background));
        } else {
            holder.etvUnit.setBackgroundDrawable(holder.unitBackground);
        }

        // setText fires the SkuTextWatcher on this field, so binding also writes the shown text
        // back into the SKU list through afterTextChanged.
        holder.etvUnit.setText(DataUtils.emptyToNull(sku.getSkuUnit()));

        if (sku.getSkuPrice() != null) {
            holder.etvSkuPrice.setBackgroundColor(ContextCompat.getColor(context, R.color.edit_text_background));
            // The underbar is made visible here; rebinding a row without a price restores the
            // layout's original state.
            holder.tvMiddleUndrebar.setVisibility(View.VISIBLE);
        } else {
            holder.etvSkuPrice.setBackgroundDrawable(holder.priceBackground);
            holder.tvMiddleUndrebar.setVisibility(holder.underbarVisibility);
        }
        holder.etvSkuPrice.setText(DataUtils.emptyToNull(sku.getSkuPriceString()));

        if (sku.getSkuVariant() != null) {
            holder.etvVarient.setBackgroundColor(ContextCompat.getColor(context, R.color.edit_text_background));
        } else {
            holder.etvVarient.setBackgroundDrawable(holder.variantBackground);
        }

        holder.etvVarient.setText(DataUtils.emptyToNull(sku.getSkuVariant()));
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    private SKU createSku(int position) {
        // Builds a blank SKU that carries only its position.
        return new SKU.Builder().withPosition(position).build();
    }

    private void notifyRowInserted(int start) {
        notifyItemInserted(start);
    }

    private void notifyRowRemoved(int position) {
        notifyItemRemoved(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_handle) ImageButton btnHandle;
        @BindView(R.id.btn_delete) ImageButton btnDelete;
        @BindView(R.id.etv_sku_unit) EditText etvUnit;
        @BindView(R.id.etv_varient) EditText etvVarient;
        @BindView(R.id.etv_sku_price)  EditText etvSkuPrice;
        @BindView(R.id.tv_underbar_middle)
        TextView tvMiddleUndrebar;
        private final Drawable priceBackground, unitBackground, variantBackground;
        private final int underbarVisibility;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            priceBackground = etvSkuPrice.getBackground();
            unitBackground = etvUnit.getBackground();
            variantBackground = etvVarient.getBackground();
            underbarVisibility = tvMiddleUndrebar.getVisibility();

            // Watchers and focus listeners are attached once per holder, not on each bind, so they
            // read the row from getLayoutPosition() when the event happens instead of capturing a position.
            etvVarient.addTextChangedListener(new SkuTextWatcher(etvVarient));
            etvUnit.addTextChangedListener(new SkuTextWatcher(etvUnit));
            etvSkuPrice.addTextChangedListener(new SkuTextWatcher(etvSkuPrice));

            etvVarient.setOnFocusChangeListener(new FocusAddRowListener());
            etvUnit.setOnFocusChangeListener(new FocusAddRowListener());
            etvSkuPrice.setOnFocusChangeListener(new FocusAddRowListener());
        }

        @OnClick(R.id.btn_delete)
        public void onClick() {
           // Deletion goes through onItemDismiss, so removing the last remaining row also puts a
           // blank one back.
           onItemDismiss(getAdapterPosition());
        }

        private class SkuTextWatcher implements TextWatcher {
            private EditText editText;

            private SkuTextWatcher(EditText editText) {
                this.editText = editText;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher class serves all three fields and picks the SKU setter by the
                // EditText's id; the text passes through DataUtils.emptyToNull before it is
                // stored.
                switch (editText.getId()) {
                    case R.id.etv_sku_price:
                        skus.get(getLayoutPosition()).setSkuPriceFromString(DataUtils.emptyToNull(editText.getText().toString()));
                        break;

                    case R.id.etv_sku_unit:
                        skus.get(getLayoutPosition()).setSkuUnit(DataUtils.emptyToNull(editText.getText().toString()));
                        break;

                    case R.id.etv_varient:
                        skus.get(getLayoutPosition()).setSkuVariant(DataUtils.emptyToNull(editText.getText().toString()));
                        break;
                }
            }
        }

        private class FocusAddRowListener implements android.view.View.OnFocusChangeListener {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                // if a view is focused and it is the last item,
                // create a new empty list item to enter more.
                if (hasFocus) {
                    // Example: with three SKUs, focusing a field where getLayoutPosition() gives 2 adds a new SKU
                    // at index 3, built with position 3, and notifies that insert; focus in rows 0
                    // or 1 adds nothing.
                    if (getLayoutPosition() == skus.size() - 1) {
                        skus.add(getLayoutPosition() + 1, createSku(getLayoutPosition() + 1));
                        notifyRowInserted(getLayoutPosition() + 1);
                    }
                }
            }
        }
    }
}
