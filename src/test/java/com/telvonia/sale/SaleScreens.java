package com.telvonia.sale;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvonia.AppHost;
import com.telvonia.models.local.Product;
import com.telvonia.models.local.SKU;
import com.telvonia.utils.helper.SyncWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Taps on the sale page as a user makes them, and the shop's products made through the app's own save path. */
final class SaleScreens {
    private SaleScreens() {
    }

    /** A product with its SKUs ("variant:price" each) in a category, saved as the product screen saves one. */
    static Product product(long categoryId, String name, String... skus) {
        List<SKU> list = new ArrayList<>();
        for (String sku : skus) {
            String[] part = sku.split(":");
            list.add(new SKU.Builder().withSkuVariant(part[0]).withSkuUnit("cup").withSkuPrice(Integer.valueOf(part[1])).build());
        }
        Product product = new Product.Builder().withName(name).withSkuList(list).build();
        product.updateSkuCountFromName();
        product.refreshSummary();
        SyncWriter.saveProduct(product);
        SyncWriter.saveCategoryProduct(categoryId, product.getId());
        return product;
    }

    /** The sale page afresh, as a user comes back to it from the products page (drawer items 3, then 1). */
    static void openSale(AppHost host) {
        host.openDrawerItem(3);
        host.openDrawerItem(1);
    }

    /** The rows of a local table as the app stored them, each "column=value ..." (for checking what a job wrote). */
    static List<String> rows(AppHost host, String table) {
        List<String> rows = new ArrayList<>();
        try (android.database.Cursor c = com.telvonia.utils.db.RetailDatabaseHelper.getInstance(host.app()).getReadableDatabase()
                .rawQuery("select * from " + table, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                }
                rows.add(row.toString().trim());
            }
        }
        return rows;
    }

    /** The shown views with this id, the dialog's first, then the screen's, in layout order. */
    static List<View> views(AppHost host, int id) {
        List<View> found = new ArrayList<>();
        if (host.dialog() != null) {
            collect(host.dialog().getWindow().getDecorView(), id, found);
        }
        collect(host.top().getWindow().getDecorView(), id, found);
        return found;
    }

    /** Taps the first shown view with this id (the dialog's first). */
    static void tap(AppHost host, int id) {
        tap(host, id, 0);
    }

    static void tap(AppHost host, int id, int index) {
        List<View> found = views(host, id);
        if (found.size() <= index) {
            throw new AssertionError("no view " + host.app().getResources().getResourceEntryName(id) + " #" + index + " on " + host.visibleTexts());
        }
        found.get(index).performClick();
        host.settle();
    }

    /** Taps the shown text (the dialog's first) where a user would: its nearest clickable view. */
    static void tapText(AppHost host, String text) {
        View view = null;
        if (host.dialog() != null) {
            view = findText(host.dialog().getWindow().getDecorView(), text);
        }
        if (view == null) {
            view = findText(host.top().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no text " + text + " on " + host.visibleTexts());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    /** Keys on the number pad, e.g. "50×2+" (digits, "00" as 'Z', '.', '×', '+', '=', 'C', '<' for DEL). */
    static void keys(AppHost host, String keys) {
        for (char key : keys.toCharArray()) {
            int id;
            switch (key) {
                case '×': id = com.telvonia.R.id.btn_multiply; break;
                case '+': id = com.telvonia.R.id.btn_add; break;
                case '=': id = com.telvonia.R.id.buttonEql; break;
                case '.': id = com.telvonia.R.id.btn_decimal; break;
                case 'C': id = com.telvonia.R.id.btn_cancel; break;
                case '<': id = com.telvonia.R.id.btn_del; break;
                case 'Z': id = com.telvonia.R.id.btn_double_zero; break;
                default: id = host.app().getResources().getIdentifier("button" + key, "id", host.app().getPackageName());
            }
            pad(host, id).performClick();
            host.settle();
        }
    }

    /** The picker's add button (the sale page's or the picker dialog's, not the number pad's "+"). */
    static void tapAddToSale(AppHost host) {
        for (View view : views(host, com.telvonia.R.id.btn_add)) {
            if (!(view.getParent() instanceof View) || !isOnPad(view)) {
                view.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no add button on " + host.visibleTexts());
    }

    private static boolean isOnPad(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getId() == com.telvonia.R.id.bottom_container) {
                return true;
            }
        }
        return false;
    }

    /** The number pad's key (the pad's own "+" shares its id with the picker's add button). */
    private static View pad(AppHost host, int id) {
        for (View view : views(host, id)) {
            if (isOnPad(view)) {
                return view;
            }
        }
        throw new AssertionError("no key " + host.app().getResources().getResourceEntryName(id));
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    static List<String> list(String... items) {
        return Arrays.asList(items);
    }
}
