/*
 * A ViewPager whose swiping can be switched off and whose adapter is attached only once the view
 * reaches a window. With swiping off, both touch methods return false, so the pager neither
 * scrolls nor takes touches from its children. Adapters go through setPendingAdapter, and
 * setAdapter itself ignores its argument.
 */
package com.telvonia.utils.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {
	private boolean swipeEnabled;
	PagerAdapter pendingAdapter;
	/**
	 * This constructor leaves swipeEnabled false, so swiping stays off until setSwipeable(true);
	 * the XML constructor turns it on.
	 */
	public LockableViewPager(final Context context) {
		super(context);
	}

	public LockableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        swipeEnabled = true;
    }

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return swipeEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
        if (pendingAdapter != null) {
            super.setAdapter(pendingAdapter);
        }
    }

	@Override
	public void setAdapter(final PagerAdapter adapter) {
	}

	public void setPendingAdapter(final PagerAdapter adapter) {
		this.pendingAdapter = adapter;
	}

	public void setSwipeable(final boolean swipeable) {
        swipeEnabled = swipeable;
    }


}
