/*
 * Draws a small text badge over another view or tab, with white bold text on a rounded red
 * background by default. Given a target, init wraps that view, or the tab at targetIndex of a
 * TabWidget, in a new FrameLayout and adds the badge above it; without a target the badge shows
 * itself where it was laid out. The badge text is GlobalController's feature value for settingKey,
 * and refresh re-reads it and hides the badge while it is empty. Position and margin set later
 * take effect at the next show, when display rebuilds the layout params.
 */
package com.telvonia.utils.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import com.telvonia.R;
import com.telvonia.utils.GlobalController;

import app.logging.Logger;

public class BadgeView extends AppCompatTextView {
	/**
	 * Placement values read by applyLayoutParams; each one picks a FrameLayout gravity and margins
	 * on the edges the badge touches.
	 */
	public final static int POSITION_TOP_LEFT = 1;
	public final static int POSITION_TOP_RIGHT = 2;
	public final static int POSITION_BOTTOM_LEFT = 3;
	public final static int POSITION_BOTTOM_RIGHT = 4;
    public final static int POSITION_MIDDLE_RIGHT = 5;

	/**
	 * Passed through dpToPx for both the default margins and the side padding; at density 2.0 it
	 * becomes 10 px.
	 */
	private static final int DEFAULT_MARGIN_DIP = 5;

    private Context context;
    private View targetView;

    private int horizontalMargin;
    private int verticalMargin;
    private int position;
    private int backgroundColor;
    private int targetIndex;

    private boolean shown;
    private ShapeDrawable defaultBackground;
	/**
	 * Static, so each new badge replaces the 200 ms fade animations that all badges share.
	 */
	private static Animation showAnimation;
	private static Animation hideAnimation;
    /**
     * Key handed to getFeatureOrMask; it defaults to isEnableCustomerProfile and can be overridden
     * by a layout attribute.
     */
    String settingKey;

	public BadgeView(final Context context) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}

	public BadgeView(final Context context, final AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}
	public BadgeView(final Context context, final View target) {
		this(context, null, android.R.attr.textViewStyle, target, 0);
	}

	public BadgeView(final Context context, final TabWidget target, final int tabIndex) {
		this(context, null, android.R.attr.textViewStyle, target, tabIndex);
	}

	public BadgeView(final Context context, final AttributeSet attrs, final int defStyle) {
		this(context, attrs, defStyle, null, 0);
	}

	/**
	 * Every other constructor ends here; target and tabIndex are null and 0 unless a view or
	 * TabWidget is passed.
	 */
	public BadgeView(final Context context, final AttributeSet attrs, final int defStyle, final View target, final int tabIndex) {
		super(context, attrs, defStyle);
		init(context, attrs, target, tabIndex);
	}

	private void init(final Context context, final AttributeSet attrs, final View target, final int tabIndex) {
		this.context = context;
		this.targetView = target;
		this.targetIndex = tabIndex;
		position = POSITION_TOP_RIGHT;
        final float defaultMargin = dpToPx(DEFAULT_MARGIN_DIP);
		horizontalMargin = (int) defaultMargin;
		verticalMargin = (int) defaultMargin;
		backgroundColor = Color.RED;

		setTypeface(Typeface.DEFAULT_BOLD);
		final int paddingPixels = dpToPx(DEFAULT_MARGIN_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);

		showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setInterpolator(new DecelerateInterpolator());
		showAnimation.setDuration(200);

		hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setInterpolator(new AccelerateInterpolator());
		hideAnimation.setDuration(200);

        shown = false;
		// With a target, show is not called, so the rounded background and gravity params wait for
		// a later show; the badge stays GONE until refresh below sets its visibility.
		if(targetView != null) {
			wrapView(targetView);
		} else {
			show();
		}
        settingKey = "isEnableCustomerProfile";
        if (attrs != null) {
            // Only index 0 of the styleable array is read; if that attribute is absent, the
            // default key stays.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, 0, 0);
            if(a.getString(0) != null)
                settingKey = a.getString(0);
            // After recycle the TypedArray goes back to the framework and must not be read.
            a.recycle();
        }
        Logger.log("init: "+settingKey);
        setText(GlobalController.getInstance().getFeatureOrMask(settingKey));
        // refresh reads the value again and chooses the visibility from it.
        refresh();
	}

	public void hide() {
        // INVISIBLE keeps the badge's space in its container; the shown flag is not changed.
        setVisibility(View.INVISIBLE);
	}

    public void refresh() {
        setText(GlobalController.getInstance().getFeatureOrMask(settingKey));
        // Empty or null text hides the badge, so a feature with no value shows nothing.
        if(TextUtils.isEmpty(getText())) {
            hide();
        } else {
            setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Outside the TabWidget case, the target must already sit in a ViewGroup parent, because the
	 * parent is cast and the target's layout params are reused for the container.
	 */
	private void wrapView(View target) {
		final ViewGroup.LayoutParams lp = target.getLayoutParams();
		final ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);
		if (target instanceof TabWidget) {
			// For a TabWidget the badge goes inside the tab at targetIndex, which must be a
			// ViewGroup; the container fills that tab.
			target = ((TabWidget) target).getChildTabViewAt(targetIndex);
			targetView = target;
			((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setVisibility(View.GONE);
			container.addView(this);
        } else {
            // Replace the target view by the container
			final ViewGroup group = (ViewGroup) parent;
			// The container takes the target's index and layout params, so siblings keep their
			// order and the target keeps its size and place.
			final int index = group.indexOfChild(target);
			group.removeView(target);
			group.addView(container, index, lp);
			container.addView(target);
			setVisibility(View.GONE);
			// It is added after the target, so the FrameLayout draws the badge on top of it.
			container.addView(this);
			group.invalidate();
        }
    }

	public void show() {
		display(false, null);
	}

	private void display(final boolean animate, final Animation anim) {
		// A background the caller set is kept; the rounded default is built once and then reused.
		if (getBackground() == null) {
			if (defaultBackground == null) {
				defaultBackground = getDefaultBackground();
			}
			setBackgroundDrawable(defaultBackground);
		}
		applyLayoutParams();
		if (animate) {
			this.startAnimation(anim);
		}
		setVisibility(View.VISIBLE);
		// This sets the flag that isShown reports; hide and refresh never change it.
		shown = true;
	}

	private ShapeDrawable getDefaultBackground() {
		// There are eight radii, an x and a y for each corner, all 8 dp; null inset arrays give a
		// filled rounded rectangle.
		final int r = dpToPx(8);
		final float[] radius = new float[] { r, r, r, r, r, r, r, r };
		final RoundRectShape roundRect = new RoundRectShape(radius, null, null);
		final ShapeDrawable bg = new ShapeDrawable(roundRect);
		bg.getPaint().setColor(backgroundColor);
		return bg;
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Example: TOP_RIGHT with 5 dp margins puts the badge in the top end corner, 5 dp from
		// both edges. An unknown position leaves gravity unset and all margins zero.
		switch (position) {
		case POSITION_TOP_LEFT:
			layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			layoutParams.gravity = Gravity.END | Gravity.TOP;
            layoutParams.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            layoutParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case POSITION_BOTTOM_RIGHT:
			layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case POSITION_MIDDLE_RIGHT:
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(0, 0, 0, 0);
            break;
        }

		setLayoutParams(layoutParams);
	}

	public View getTarget() {
		return targetView;
	}

	/**
	 * Returns the flag set by display, not the real visibility of this view or its ancestors.
	 */
	@Override
	public boolean isShown() {
		return shown;
	}

	public int getBadgePosition() {
		return position;
	}

	public void setBadgePosition(final int layoutPosition) {
		// The position is only stored here; it is applied the next time display runs.
		this.position = layoutPosition;
	}

	public int getHorizontalBadgeMargin() {
		return horizontalMargin;
	}

	public int getVerticalBadgeMargin() {
		return verticalMargin;
	}

	public void setBadgeMargin(final int badgeMargin) {
		horizontalMargin = badgeMargin;
		verticalMargin = badgeMargin;
	}

	public int getBadgeBackgroundColor() {
		return backgroundColor;
	}

	public void setBadgeBackgroundColor(final int badgeColor) {
		backgroundColor = badgeColor;
		// The background is rebuilt at once, but display installs it only while the view has no
		// background.
		defaultBackground = getDefaultBackground();
	}

	private int dpToPx(final int dp) {
		// The result truncates toward zero: 5 dp at density 1.5 gives 7 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
}
