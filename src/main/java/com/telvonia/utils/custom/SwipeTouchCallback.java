/*
 * Configures ItemTouchHelper for a RecyclerView and passes moves and swipe dismissals to an
 * ItemMoveListener by adapter position. Grid layouts can drag in four directions and cannot swipe;
 * other layouts drag up and down and swipe to either side. During a swipe the item fades as it
 * travels. View holders implementing DragStateListener are told when they are picked up and when
 * they are cleared.
 */
package com.telvonia.utils.custom;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SwipeTouchCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {
    private final ItemMoveListener listener;
    /**
     * False with the one-argument constructor, so moves are then limited to items of the same view
     * type.
     */
    private boolean allowMoveAcrossTypes;

    public SwipeTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    public SwipeTouchCallback(ItemMoveListener listener, boolean allowMoveAcrossTypes) {
        this.listener = listener;
        this.allowMoveAcrossTypes = allowMoveAcrossTypes;
    }

    /**
     * With long-press drag and swipe both off, gestures begin only when the helper's startDrag or
     * startSwipe is called.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    // movement flags
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // up, down, left and right
            dragFlags = 15;
        }else{
            // up and down
            dragFlags = 3;
            // start and end
            int swipeFlags = 48;

            return makeMovementFlags(dragFlags, swipeFlags);
        }
        // Grid items get no swipe flags.
        return makeMovementFlags(dragFlags, 0);
    }

    // move between positions
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        boolean itemViewTypesMatch = source.getItemViewType() == target.getItemViewType();
        // True when the move was handed to the listener; false leaves the item where it is when
        // view types differ and cross-type moves are off.
        boolean moved = allowMoveAcrossTypes || itemViewTypesMatch;
        if (moved) {
            listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return moved;
    }

    // swiped away
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    // child drawing; fades the item out while swiping
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 1) {
            // The fade is linear in distance: on an item 400 pixels wide, a dX of -100 gives alpha
            // 0.75, and a full width gives 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    // selection changed
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, swipe or drag, counts as selection.
        if (actionState != 0) {
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    // clears the item view state
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the opacity that the swipe fade lowered, since the view may be reused.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemCleared();
        }
    }
}
