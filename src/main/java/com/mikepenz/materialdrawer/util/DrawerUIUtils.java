package com.mikepenz.materialdrawer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.R;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;
import com.mikepenz.materialize.util.UIUtils;

@SuppressLint("InlinedApi")
public class DrawerUIUtils {

    /**
     * Helper method to create the color state list (for the selected color)
     */
    public static ColorStateList getTextColorStateList(int defaultColor, int selectedTextColor) {
        //handle selected text color
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        selectedTextColor,
                        defaultColor
                }
        );
    }

    /**
     * The drawer width is the material dimen, capped so that one action bar height of the screen
     * stays uncovered.
     */
    public static int getOptimalDrawerWidth(Context ctx) {
        // Example: a 360px screen with a 56px bar and a 320px dimen gives min(304, 320) = 304px.
        return Math.min(UIUtils.getScreenWidth(ctx) - UIUtils.getActionBarHeight(ctx), ctx.getResources().getDimensionPixelSize(R.dimen.material_drawer_width));
    }

    public static Drawable getPlaceHolder(Context ctx) {
        // This is a 56dp square person glyph in the accent color on a primary background, with
        // 16dp padding on each side.
        return new IconicsDrawable(ctx, MaterialDrawerFont.Icon.mdf_person).colorRes(R.color.accent).backgroundColorRes(R.color.primary).sizeDp(56).paddingDp(16);
    }

    /**
     * helper method to set the padding for drawer items
     *
     * @param view The select drawer item
     */
    public static void setDrawerVerticalPadding(View view) {
        // The vertical padding dimen is reused as horizontal padding on both sides, and top and
        // bottom stay 0.
        int dpTen = view.getContext().getResources().getDimensionPixelSize(R.dimen.material_drawer_vertical_padding);
        view.setPadding(dpTen, 0, dpTen, 0);
    }

    /**
     * helper method to set the start padding for drawer items
     *
     * @param view The select drawer item
     */
    public static void setDrawerVerticalPadding(View view, int multiplier) {
        int dpTen = view.getContext().getResources().getDimensionPixelSize(R.dimen.material_drawer_vertical_padding);
        // From API 17 the indent goes on the start side, which follows right-to-left layouts;
        // older versions always indent the left. Example: multiplier 2 with a 10px dimen gives
        // 20px at the start and 10px at the end.
        if (Build.VERSION.SDK_INT >= 17)
            view.setPaddingRelative(multiplier * dpTen, 0, dpTen, 0);
        else
            view.setPadding(multiplier * dpTen, 0, dpTen, 0);
    }

    /**
     * helper method to detect if the tablet layout should be used
     *
     * @param context the context
     * @return true unless the device has a small, non-square screen in landscape
     */
    public static boolean isSystemBarOnBottom(Context context) {
        // Compute screen size
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Tell if we have a small, non-square screen
        Configuration config = context.getResources().getConfiguration();
        // Square screens, and screens at least 600dp wide, never count as small.
        boolean smallScreen = (screenWidth != screenHeight) && (config.smallestScreenWidthDp < 600);
        // A small screen in portrait still gets the tablet layout, so only small landscape screens
        // return false.
        return !smallScreen || screenWidth < screenHeight;
    }
}
