/*
 * Shows one customer row with name and township, and reports taps, checkbox changes and
 * reorder-handle presses to its listeners. Selection mode is fixed in the constructor. It controls
 * which controls are visible and whether row taps are reported. bind stores the customer that
 * click callbacks send, so it must run before a tap is handled.
 */
package com.telvonia.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.telvonia.R;
import com.telvonia.models.local.Customer;
import com.telvonia.ui.base.ViewHolderListener;

public class CustomerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cb_customer)
    CheckBox mCheckBox;

    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;

    @BindView(R.id.tv_customer_township)
    TextView tvCustomerTownship;

    @BindView(R.id.iv_reorder_customer)
    ImageView ivReorder;

    private Customer customer;
    private boolean selectionMode;
    private ModelListener<Customer> actionListener;
    private ViewHolderListener dragListener;

    /**
     * The drag listener may be null; onTouch checks for it.
     */
    public CustomerViewHolder(View itemView, boolean selectionMode, ModelListener<Customer> actionListener, ViewHolderListener dragListener) {
        super(itemView);
        // Binding comes first, because the visibility toggles below use the bound fields.
        ButterKnife.bind(this, itemView);
        if (selectionMode) {
            mCheckBox.setVisibility(View.VISIBLE);
            ivReorder.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
            ivReorder.setVisibility(View.GONE);
        }
        this.selectionMode = selectionMode;
        this.actionListener = actionListener;
        this.dragListener = dragListener;
    }
    /**
     * Replaces the stored customer, so later taps report this row's model.
     */
    public void bind(Customer customer, boolean isChecked) {
        this.customer = customer;
        tvCustomerName.setText(customer.getName());
        tvCustomerTownship.setText(customer.getTownship());
        // When this changes the checkbox state, onChecked fires and reports a toggle during the
        // bind.
        mCheckBox.setChecked(isChecked);
    }

    @OnTouch(R.id.iv_reorder_customer)
    public boolean onTouch(View view, MotionEvent event) {
        // Only the initial press starts a drag. Returning false leaves the touch unconsumed.
        if (dragListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragListener.onViewHolderBound(this);
        }
        return false;
    }

    @OnClick(R.id.layout_customer_list_item)
    public void onClick(View view) {
        // In selection mode row taps are ignored, and only checkbox toggles reach the listener.
        if (!selectionMode) {
            actionListener.onModelAction(getAdapterPosition(), customer);
        }
    }

    @OnCheckedChanged(R.id.cb_customer)
    public void onChecked(CheckBox view) {
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row has no adapter
        // position, and that value is passed on unchanged.
        actionListener.onModelToggled(getAdapterPosition(), view.isChecked());
    }
}
