/*
 * Holds an optional color, given either as a direct int or as a color resource, and applies it to
 * a GradientDrawable or TextView or resolves it to an int. The direct color wins over the
 * resource. A direct color of 0 and a resource of -1 both mean unset. The static helpers accept a
 * null holder and fall back to a theme color, a given ColorStateList or transparent. Resolving the
 * resource through color(Context) caches the result in the direct color field.
 */
package com.mikepenz.materialize.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.mikepenz.materialize.util.UIUtils;

public class ColorHolder {
    /**
     * set the color for the drawer item as resource
     */
    private int colorRes = -1;

    /**
     * set the color for the drawer item
     */
    private int color = 0;

    /**
     * This only takes effect while the direct color is 0. Once color(Context) has cached a value,
     * the resource is no longer read.
     */
    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setColorInt(int colorInt) {
        this.color = colorInt;
    }

    /**
     * The drawable is left untouched when neither color is set.
     */
    public void applyTo(Context ctx, GradientDrawable drawable) {
        if (color != 0) {
            drawable.setColor(color);
        } else if (colorRes != -1) {
            drawable.setColor(ContextCompat.getColor(ctx, colorRes));
        }
    }


    /**
     * The fallback list is used only when neither color is set; a null fallback leaves the current
     * text color as it is.
     */
    public void applyToOr(TextView view, ColorStateList from) {
        if (color != 0) {
            view.setTextColor(color);
        } else if (colorRes != -1) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        } else if (from != null) {
            view.setTextColor(from);
        }
    }

    /**
     * Tries the direct color first, then the resource (caching it), then the theme attribute,
     * whose own fallback is the given color resource.
     */
    public int color(Context ctx, int readTargetAttributeRes, int fallbackColorRes) {
        int c = color;
        if (c == 0) {
            c = color(ctx);
            if (c == 0) {
                c = UIUtils.getThemeColorFromAttrOrRes(ctx, readTargetAttributeRes, fallbackColorRes);
            }
        }
        return c;
    }

    /**
     * The resource is resolved once and stored in color, so later calls return the cached int.
     * Returns 0 when neither value is set.
     */
    public int color(Context ctx) {
        if (color == 0 && colorRes != -1) {
            color = ContextCompat.getColor(ctx, colorRes);
        }
        return color;
    }

    /**
     * A null holder goes straight to the theme attribute and the fallback resource.
     */
    public static int color(ColorHolder colorHolder, Context ctx, int readTargetAttributeRes, int fallbackColorRes) {
        if (colorHolder == null) {
            return UIUtils.getThemeColorFromAttrOrRes(ctx, readTargetAttributeRes, fallbackColorRes);
        } else {
            return colorHolder.color(ctx, readTargetAttributeRes, fallbackColorRes);
        }
    }

    public static void applyToOr(ColorHolder colorHolder, TextView view, ColorStateList fallback) {
        if (colorHolder != null && view != null) {
            colorHolder.applyToOr(view, fallback);
        } else if (view != null) {
            view.setTextColor(fallback);
        }
    }

    /**
     * A null holder makes the drawable transparent (0); a null drawable is ignored.
     */
    public static void applyToOrTransparent(ColorHolder colorHolder, Context ctx, GradientDrawable drawable) {
        if (colorHolder != null && drawable != null) {
            colorHolder.applyTo(ctx, drawable);
        } else if (drawable != null) {
            drawable.setColor(0);
        }
    }
}
