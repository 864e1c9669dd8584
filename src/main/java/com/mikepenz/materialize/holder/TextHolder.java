/*
 * Holds either a CharSequence or a string resource id and writes it into a TextView. The
 * CharSequence wins when both are set, and -1 means no resource. applyToOrHide also sets
 * visibility and reports whether text is shown. The static forms accept a null holder or view.
 */
package com.mikepenz.materialize.holder;

import android.view.View;
import android.widget.TextView;

/**
 * Helper class to apply a text or a text resource to a TextView
 */
public class TextHolder {
    /**
     * optional text
     */
    private CharSequence text;

    /**
     * optional text. reference to StringRes
     */
    private int textRes = -1;

    /**
     * With neither value set, the view is cleared to an empty string rather than hidden.
     */
    public void applyTo(TextView view) {
        if (text != null) {
            view.setText(text);
        } else if (textRes != -1) {
            view.setText(textRes);
        } else {
            view.setText("");
        }
    }

    public boolean applyToOrHide(TextView view) {
        if (text != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            return true;
        } else if (textRes != -1) {
            view.setText(textRes);
            view.setVisibility(View.VISIBLE);
            return true;
        } else {
            view.setVisibility(View.GONE);
            return false;
        }
    }


    public static void applyTo(TextHolder textHolder, TextView view) {
        if (textHolder != null && view != null) {
            textHolder.applyTo(view);
        }
    }

    /**
     * A null holder hides the view with GONE; a null view makes this return false without doing
     * anything.
     */
    public static boolean applyToOrHide(TextHolder textHolder, TextView view) {
        if (textHolder != null && view != null) {
            return textHolder.applyToOrHide(view);
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
