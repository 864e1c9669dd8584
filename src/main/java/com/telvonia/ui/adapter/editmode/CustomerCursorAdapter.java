/*
 * Turns a cursor of customer rows into RecyclerView items for the list without selection mode. The
 * base adapter supplies the row cursor to bindView. There the customer table mapper reads the row
 * into a Customer, which a CustomerViewHolder shows. Holders get the customer listener and no drag
 * listener, so their reorder handle never starts a drag.
 */
package com.telvonia.ui.adapter.editmode;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.ui.adapter.viewholder.CustomerViewHolder;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.utils.custom.CursorRecyclerAdapter;

/**
 * This adapter manages the list of customer.
 */

public class CustomerCursorAdapter extends CursorRecyclerAdapter {
    /**
     * Shared by all holders and receives row taps and checkbox toggles.
     */
    private ModelListener<Customer> customerListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomerViewHolder(parent, viewType);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds because onCreateViewHolder only ever returns CustomerViewHolder.
        bindCustomer((CustomerViewHolder) holder, cursor);
    }

    /**
     * The cursor goes straight to the base adapter, which owns it and supplies the row cursor to
     * bindView.
     */
    public CustomerCursorAdapter(Cursor cursor, ModelListener<Customer> customerListener) {
        super(cursor);
        this.customerListener = customerListener;
    }

    public CustomerViewHolder createCustomerViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_customer_list, parent, false);
        // False hides the checkbox and reorder handle. The null drag listener makes onTouch a
        // no-op.
        return new CustomerViewHolder(view, false, customerListener, null);
    }

    public void bindCustomer(CustomerViewHolder holder, Cursor cursor) {
        Customer customer = (Customer) CustomerTable.getInstance().readModel(cursor);
        // Always binds unchecked, because this list has no selection state to restore.
        holder.bind(customer, false);
    }
}
