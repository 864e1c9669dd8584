/*
 * Defines the single callback a report row fires, passing its adapter position and its bound item.
 */
package com.telvonia.ui.adapter.viewholder;

import com.telvonia.ui.b.TransactionItem;

public interface ItemActionListener {
    void onItemAction(int pos, TransactionItem item);
}
