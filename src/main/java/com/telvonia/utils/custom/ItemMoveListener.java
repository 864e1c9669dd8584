/*
 * Receives item moves and swipe dismissals, by adapter position, from SwipeTouchCallback.
 */
package com.telvonia.utils.custom;

public interface ItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
