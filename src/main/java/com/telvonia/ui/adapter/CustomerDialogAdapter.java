/*
 * Lists customers from a cursor; each row shows name and township and can show a check box. Row
 * taps go to selectionListener with the row index and the customer id. While editMode is on, check
 * changes are recorded in checkedStates, keyed by row, and reported to the static listener. Check
 * marks live in checkedStates rather than in the recycled views, so bind restores each box from
 * that map.
 */
package com.telvonia.ui.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.utils.custom.CursorRecyclerAdapter;

/**
 * {@link CustomerDialogAdapter} is the adapter for customer list.
 */
public class CustomerDialogAdapter extends CursorRecyclerAdapter {
    /**
     * Static, so one listener is shared by every instance of this adapter; check changes are
     * tracked only while it is non-null.
     */
    private static OnCustomerCheckListener listener;
    private CustomerDialogAdapter.OnCustomerClickListener selectionListener;

    /**
     * Controls both whether check boxes are shown and whether check changes are recorded.
     */
    private boolean editMode = false;
    /**
     * Holds only checked rows: unchecking deletes the key, and lookups default to false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public CustomerDialogAdapter(Cursor cursor) {
        super(cursor);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setSelectionListener(CustomerDialogAdapter.OnCustomerClickListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public CustomerDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindViewHolder((ViewHolder) viewHolder, cursor);
    }


    public void bindViewHolder(ViewHolder holder, Cursor cursor) {
        holder.bind(CustomerTable.getInstance().readRow(cursor));
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_adapter_customer_list, parent, false);

        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customer_name) TextView tvCustomerName;
        @BindView(R.id.tv_customer_township) TextView tvCustomerTownship;
        @BindView(R.id.cb_customer) CheckBox mCheckBox;
        @BindView(R.id.iv_reorder_customer) ImageView ivReorder;

        /**
         * Kept so a row tap can report the id of the customer last bound to this holder.
         */
        Customer customer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The reorder handle is always hidden in this list.
            ivReorder.setVisibility(View.GONE);
        }

        public void bind(Customer customer) {
            this.customer = customer;
            tvCustomerName.setText(customer.getName());
            tvCustomerTownship.setText(customer.getTownship());

            // setChecked here fires onChecked, but because the value comes from checkedStates,
            // recording it again stores the same state.
            boolean isChecked = checkedStates.get(getAdapterPosition(), false);
            mCheckBox.setChecked(isChecked);
            setCheckBoxVisible(editMode);
        }

        @OnClick(R.id.layout_customer_list_item)
        public void onClick(View view) {
            // setSelectionListener must be called before rows can be tapped. The long id is
            // narrowed to int, so an id of 2^31 arrives as -2^31.
            CustomerDialogAdapter.this.selectionListener
                    .onCustomerClick(getAdapterPosition(), (int) customer.getId());
        }

        @OnCheckedChanged(R.id.cb_customer)
        public void onChecked(CheckBox checkBox) {
            // Outside edit mode, or with no listener set, check changes are neither stored nor
            // reported.
            if (listener != null && isEditMode()) {
                if (checkBox.isChecked()) {
                    checkedStates.put(getAdapterPosition(), true);
                } else {
                    checkedStates.delete(getAdapterPosition());
                }
                listener.onCustomerChecked(checkBox, getAdapterPosition());
            }
        }

        public void setCheckBoxVisible(boolean visible) {
            mCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnCustomerCheckListener {
        void onCustomerChecked(CheckBox mCheckBox, int position);
    }

    public interface OnCustomerClickListener {
        void onCustomerClick(int pos, int id);
    }
}
