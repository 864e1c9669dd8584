package com.telvonia.utils.custom;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Drag and swipe callback; grids drag in four directions without swiping, lists drag vertically
 * and swipe sideways.
 */
public class SwipeTouchCallback extends android.support.v7.widget.a.a_2.a_3 {
    private final ItemMoveListener listener;
    private boolean allowMoveAcrossTypes;

    public SwipeTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    public SwipeTouchCallback(ItemMoveListener listener, boolean allowMoveAcrossTypes) {
        this.listener = listener;
        this.allowMoveAcrossTypes = allowMoveAcrossTypes;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    // movement flags
    @Override
    public int a(RecyclerView recyclerView, RecyclerView.v viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // up, down, left and right
            dragFlags = 15;
        }else{
            // up and down
            dragFlags = 3;
            // start and end
            int swipeFlags = 48;

            return b(dragFlags, swipeFlags);
        }
        return b(dragFlags, 0);
    }

    // move between positions
    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.v source, RecyclerView.v target) {
        boolean itemViewTypesMatch = source.h() == target.h();
        // Moves across view types only when enabled; the listener's return value is ignored.
        boolean moved = allowMoveAcrossTypes || itemViewTypesMatch;
        if (moved) {
            listener.onItemMove(source.e(), target.e());
        }
        return moved;
    }

    // swiped away
    @Override
    public void a(RecyclerView.v viewHolder, int direction) {
            listener.onItemDismiss(viewHolder.e());
    }

    // child drawing; fades the item out while swiping
    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.v viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 1) {
            // Alpha fades linearly with swipe distance: on a 400px wide item, dX of 100 gives
            // 0.75.
            float alpha = 1 - Math.abs(dX) / viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    // selection changed
    @Override
    public void b(RecyclerView.v viewHolder, int actionState) {
        // State 0 is idle, so selection is reported only when a drag or swipe begins.
        if (actionState != 0) {
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onItemSelected();
            }
        }
        super.b(viewHolder, actionState);
    }

    // clears the item view state
    @Override
    public void d(RecyclerView recyclerView, RecyclerView.v viewHolder) {
        super.d(recyclerView, viewHolder);
        // Alpha is restored because swiping changes it and a recycled view would keep the faded
        // value.
        viewHolder.a.setAlpha(1.0f);
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemCleared();
        }
    }
}
