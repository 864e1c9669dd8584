/*
 * Draws the theme's list divider between the items of a linear RecyclerView and reserves room for
 * it. The drawable is read once from android.R.attr.listDivider. getItemOffsets adds its intrinsic
 * size after each item, and onDraw paints it into that gap: as horizontal strips below the
 * children for orientation 1, or as vertical strips to their right for 0.
 */
package com.telvonia.utils.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A one-element attribute set, so the drawable sits at index 0 of the styled array.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Current orientation: 0 for horizontal, 1 for vertical.
     */
    private int orientation;

    /**
     * Creates a divider for a linear list.
     *
     * @param context     Current context, it will be used to access resources.
     * @param orientation Divider orientation: 0 for horizontal, 1 for vertical.
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is pooled and must be handed back once the drawable has been read.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation 0 for horizontal, 1 for vertical
     */
    public void setOrientation(int orientation) {
        // Any other value is rejected, so onDraw and getItemOffsets only ever see 0 or 1.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    // draws the dividers
    @Override
    public void onDraw(final Canvas c, final RecyclerView parent) {
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws horizontal lines for a vertical list, spanning the parent's width inside its padding.
     * For a child with bottom 200, bottom margin 8 and a divider 2 high, the line runs vertically
     * from 208 to 210.
     */
    public void drawVertical(final Canvas canvas, final RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Draws vertical lines for a horizontal list, spanning the parent's height inside its padding;
     * each line starts at the child's right edge plus its right margin.
     */
    public void drawHorizontal(final Canvas canvas, final RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            // Uses the intrinsic width, matching the space the offsets below reserve.
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    // item offsets
    @Override
    public void getItemOffsets(final Rect outRect, final int itemPosition, final RecyclerView parent) {
        // The gap goes below each item in vertical mode and to its right in horizontal mode, the
        // last item included.
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
