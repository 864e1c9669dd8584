/*
 * Serves as the base for clickable report rows. It holds the listener and the item last bound, so
 * that subclass click handlers can report both.
 */
package com.telvonia.ui.adapter.viewholder;

import android.view.View;

import com.telvonia.ui.base.RecyclerViewHolder;
import com.telvonia.ui.b.TransactionItem;

abstract public class TranItemVH extends RecyclerViewHolder {

    protected ItemActionListener listener;
    /**
     * Package-private so subclasses read it in onClick; it stays null until setItem is called.
     */
    TransactionItem item;

    TranItemVH(View itemView, ItemActionListener listener) {
        super(itemView);
        this.listener = listener;
    }



    public void setItem(TransactionItem transactionItem) {
        this.item = transactionItem;
    }

}
