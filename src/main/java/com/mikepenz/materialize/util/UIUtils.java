/*
 * Static helpers for reading theme attributes and system dimensions, converting between dp and px,
 * setting window flags and building state-list drawables. Theme lookups return 0 when an attribute
 * is missing, and callers treat 0 as the signal to fall back to a resource. The state-list
 * builders add the selected state before the empty state, because a StateListDrawable uses the
 * first matching entry and the empty state matches every view.
 */
package com.mikepenz.materialize.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mikepenz.materialize.R;

@SuppressLint("InlinedApi")
public class UIUtils {

    /**
     * Helper method to extract the data of a theme attribute
     */
    public static int getThemeAttributeData(Context ctx, int resId) {
        TypedValue typedvalueattr = new TypedValue();
        // Passing true follows references to the final value. An unresolved attribute yields 0,
        // which callers cannot tell apart from a resolved value of 0.
        boolean attr = ctx.getTheme().resolveAttribute(resId, typedvalueattr, true);
        if (attr) {
            return typedvalueattr.data;
        } else {
            return 0;
        }
    }

    /**
     * Helper method to extract the color of a theme
     */
    public static int getThemeColorFromAttrOrRes(Context ctx, int readTargetAttributeRes, int fallbackColorRes) {
        // A theme color of 0 counts as missing, so a fully transparent theme color is replaced by
        // the fallback resource.
        int color = getThemeAttributeData(ctx, readTargetAttributeRes);
        if (color == 0) {
            color = ContextCompat.getColor(ctx, fallbackColorRes);
        }
        return color;
    }

    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     *
     * @param dp      A value in dp (Device independent pixels). Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale factor: 10dp at 240 dpi gives 10 * 1.5 = 15px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * The inverse of convertDpToPixel: 48px at 480dpi gives 16dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * This method sets the status bar of the provided activity to translucent or not
     *
     * @param activity activity to set to
     * @param on       true if set to translucent
     */
    public static void setTranslucentStatusFlag(Activity activity, boolean on) {
        // Below KitKat the flag is not applied and the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, on);
        }
    }

    /**
     * This method sets the navigation bar of the provided activity to translucent or not
     *
     * @param activity activity to set to
     * @param on       true if set to translucent
     */
    public static void setTranslucentNavigationFlag(Activity activity, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, on);
        }
    }

    public static void setFlag(Activity activity, int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Turning on ORs the bits in; turning off clears only those bits. For example, flags
        // 0b0110 with bits 0b0100 turned off give 0b0010.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The window only picks up the changed flags once the attributes are written back here.
        win.setAttributes(winParams);

    }

    @Deprecated
    @SuppressLint("NewApi")
    public static void setBackground(View v, Drawable d) {
        ViewCompat.setBackground(v, d);
    }

    public static void setBackground(View v, int resId) {
        // The drawable is loaded through ContextCompat using the view's own context, so the view's
        // theme applies.
        Drawable d = ContextCompat.getDrawable(v.getContext(), resId);
        ViewCompat.setBackground(v, d);
    }

    public static int getThemeDimensionPixelSize(Context context, int attribute) {
        TypedArray ta = null;
        try {
            int[] attrs = new int[]{attribute};
            // The attribute array has one entry, so the value is read at index 0, with 0 as the
            // default when the theme lacks it.
            ta = context.getTheme().obtainStyledAttributes(attrs);

            return ta.getDimensionPixelSize(0, 0);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public static int getNavigationBarHeight(Context context) {
        // An orientation of 1 reads navigation_bar_height; any other value reads
        // navigation_bar_height_landscape. Both come from the android package's dimens.
        String navBarHeightResName = context.getResources().getConfiguration().orientation == 1 ? "navigation_bar_height" : "navigation_bar_height_landscape";

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(navBarHeightResName, "dimen", "android");
        // getIdentifier returns 0 when the dimen does not exist, which gives a height of 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getActionBarHeight(Context context) {
        int height = getThemeDimensionPixelSize(context, R.attr.actionBarSize);

        // Falls back to the AppCompat default height when the theme gives no action bar size.
        if (height == 0) {
            height = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        }

        return height;
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context, false);
    }

    public static int getStatusBarHeight(Context context, boolean includeToolbarPadding) {
        int height = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }

        int offset = context.getResources().getDimensionPixelSize(R.dimen.tool_bar_top_padding);
        // A height is returned only when the library's tool_bar_top_padding is nonzero or the
        // caller asks for it. Example: a 72px status bar with offset 0 and includeToolbarPadding
        // false gives 0, and with true gives 72. With no status bar dimen and an offset of 24, the
        // result is 24.
        if (offset != 0 || includeToolbarPadding) {
            if (height == 0) {
                return offset;
            }
            return height;
        }

        return 0;
    }

    public static StateListDrawable getIconStateList(Drawable fallback, Drawable selector) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The selected entry has to come first, because the empty state set added after it matches
        // every state and would otherwise hide the selector.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selector);
        stateListDrawable.addState(new int[]{}, fallback);
        return stateListDrawable;
    }

    public static StateListDrawable getSelectableBackground(Context ctx, int color, boolean enableRipple) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable fallback = new ColorDrawable(color);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, fallback);
        // Unselected views get the theme's selectable item background.
        stateListDrawable.addState(new int[]{}, UIUtils.getSelectableItemBackground(ctx));

        // The only change here is the fade durations: enter and exit are both set to the system
        // short animation time.
        if (enableRipple) {
            int animationTime = ctx.getResources().getInteger(android.R.integer.config_shortAnimTime);
            stateListDrawable.setEnterFadeDuration(animationTime);
            stateListDrawable.setExitFadeDuration(animationTime);
        }
        return stateListDrawable;
    }

    public static int getSelectableBackgroundRes(Context ctx) {
        TypedValue outValue = new TypedValue();
        // If the attribute does not resolve, resourceId stays 0.
        ctx.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        return outValue.resourceId;
    }

    public static Drawable getSelectableItemBackground(Context ctx) {
        return ContextCompat.getDrawable(ctx, getSelectableBackgroundRes(ctx));
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

}
