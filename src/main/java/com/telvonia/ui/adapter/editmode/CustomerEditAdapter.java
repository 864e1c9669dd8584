/*
 * Edit-mode adapter for customers. Rows are CustomerViewHolder in edit mode, and selection comes
 * from the base adapter's positions. Moves are logged under table_customer_detail keyed by
 * customer id, and diffs compare ids and names through CustomerDiffCallback.
 */
package com.telvonia.ui.adapter.editmode;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.ui.adapter.diff.CustomerDiffCallback;
import com.telvonia.ui.adapter.viewholder.CustomerViewHolder;
import com.telvonia.ui.adapter.viewholder.ModelListener;
import com.telvonia.ui.base.ViewHolderListener;

import java.util.List;

public class CustomerEditAdapter extends EditModeAdapter {

    public CustomerEditAdapter(ViewHolderListener dragStarter, ModelListener listener) {
        super(dragStarter, listener);
    }

    public String getTableName() {
        return "table_customer_detail";
    }

    public DiffUtil.Callback createDiffCallback(List items) {
        // The adapter's current list is passed as the old side, which setItems relies on by
        // diffing before it clears that list.
        return new CustomerDiffCallback(this.items, items);
    }

    public CustomerViewHolder createCustomerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_customer_list, parent, false);
        return new CustomerViewHolder(view, true, this.listener, this.dragStarter);
    }

    public long getKey(int position) {
        return ((Customer) this.items.get(position)).getId();
    }

    public void bindCustomer(CustomerViewHolder holder, int position) {
        // selectedPositions.get defaults to false, so positions that were never selected bind
        // unchecked.
        holder.bind((Customer) this.items.get(position), this.selectedPositions.get(position, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createCustomerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindCustomer((CustomerViewHolder) holder, position);
    }

}
