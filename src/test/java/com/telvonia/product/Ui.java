package com.telvonia.product;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonia.AppHost;

import java.util.ArrayList;
import java.util.List;

/** A user's taps and typing on the product and customer screens, and a look at the rows they leave. */
public final class Ui {
    private Ui() {
    }

    private static View root(AppHost host) {
        return host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.top().getWindow().getDecorView();
    }

    /** The shown view with this id, in the dialog on top or else on the screen. */
    public static View view(AppHost host, int id) {
        List<View> found = new ArrayList<>();
        collect(root(host), v -> v.getId() == id, found);
        if (found.isEmpty()) {
            throw new AssertionError("no view " + host.app().getResources().getResourceEntryName(id) + " on " + host.visibleTexts());
        }
        return found.get(0);
    }

    public static void type(AppHost host, int id, String text) {
        ((EditText) view(host, id)).setText(text);
        host.settle();
    }

    /** A tap on the row (the ancestor with rowId) that shows this text. */
    public static void tapRow(AppHost host, String text, int rowId) {
        row(host, text, rowId).performClick();
        host.settle();
    }

    /** The view with id inside the row that shows this text. */
    public static View inRow(AppHost host, String text, int rowId, int id) {
        return row(host, text, rowId).findViewById(id);
    }

    public static View row(AppHost host, String text, int rowId) {
        return row(host, root(host), text, rowId);
    }

    /** The row (the ancestor with rowId) under root that shows this text. */
    public static View row(AppHost host, View root, String text, int rowId) {
        List<View> found = new ArrayList<>();
        collect(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), found);
        if (found.isEmpty()) {
            throw new AssertionError("no row " + text + " on " + host.visibleTexts());
        }
        View v = found.get(0);
        while (v.getId() != rowId) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The texts shown under root, in layout order. */
    public static List<String> texts(View root) {
        List<View> found = new ArrayList<>();
        collect(root, v -> v instanceof TextView && ((TextView) v).getText().length() > 0, found);
        List<String> texts = new ArrayList<>();
        for (View v : found) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View view, Match match, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    /** The fragment of this class anywhere on the screen or in its dialogs. */
    public static <T> T fragment(AppHost host, Class<T> cls) {
        T f = find(((FragmentActivity) host.top()).getSupportFragmentManager().getFragments(), cls);
        if (f == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return f;
    }

    private static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The rows of a table (content://com.telvonia/TABLE) that match where, each as column=value text. */
    public static List<String> rows(AppHost host, String table, String where, String order, String... columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = host.app().getContentResolver().query(Uri.parse("content://com.telvonia/" + table), columns, where, null, order)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    row.append(i == 0 ? "" : " ").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
