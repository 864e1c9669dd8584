package com.telvonia.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.account.Screens;
import com.telvonia.utils.helper.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/** PR9: the products of a category printed as a catalogue (a title page, then pages of products) on the saved
 * printer through the print service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Printers.FreshSockets.class)
public class CatalogueTest {
    private static final byte[] RASTER = {0x1d, 0x76, 0x30};
    private static final byte[] END = {0x1b, 0x42, 1, 5, 0x1d, 0x56, 0x42, 0}; // beep, cut

    @Test
    public void categoryCatalogueIsPrinted() throws Exception {
        AppHost host = new AppHost();
        shadowOf(host.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable(); // the shop's Bluetooth is on
        AppPreferences.savePrinter("Shop Printer", PrinterTest.SHOP); // paired before (PR1)
        host.signUp();
        assertTrue(Screens.waitFor(host, () -> host.printService.getConnectionState() == 0));
        host.openDrawerItem(3);
        create(host, "Tea", "Drinks", true);
        create(host, "Coffee", "Drinks", false);
        create(host, "Bread", "Food", true);
        host.click(R.id.radio_2);
        View drinks = row(host.top().getWindow().getDecorView(), "Drinks", R.id.cardview);
        drinks.performClick();
        host.settle();

        Printers.Printer printer = Printers.links.get(Printers.links.size() - 1);
        int before = printer.received().length;
        host.click(R.id.iv_print_trigger);
        boolean printed = Screens.waitFor(host, () -> Printers.contains(printer.received(), END));
        if (!printed) {
            File[] pages = host.app().getDir("printBitmapsBlur", Context.MODE_PRIVATE).listFiles();
            System.out.println("CATALOGUE NOT PRINTED " + host.visibleTexts() + " pages " + (pages == null ? null : Arrays.asList(pages))
                    + " state " + host.printService.getConnectionState() + " links " + Printers.links.size() + " bytes " + printer.received().length
                    + " fragment " + ((android.support.v4.app.FragmentActivity) host.top()).getSupportFragmentManager().getFragments());
            host.saveScreen(new File("target/screens/catalogue-fail.png"));
        }
        assertTrue(printed);
        byte[] sent = java.util.Arrays.copyOfRange(printer.received(), before, printer.received().length);
        System.out.println("CATALOGUE BYTES " + sent.length);
        assertEquals(0, Printers.indexOf(sent, RASTER));
        assertEquals(sent.length - END.length, Printers.indexOf(sent, END));

        File newest = null;
        for (File page : host.app().getDir("printBitmapsBlur", Context.MODE_PRIVATE).listFiles()) {
            if (newest == null || page.lastModified() >= newest.lastModified()) {
                newest = page;
            }
        }
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(newest)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/catalogue-page.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Print pressed again and the screen left while its pages are still being made: the pages are finished.
        host.top().findViewById(R.id.iv_print_trigger).performClick();
        host.openDrawerItem(7);
        assertTrue(Screens.waitFor(host, () -> host.dialog() == null));
    }

    /** A product made on the product screen (P2), in a new or an existing category. */
    private static void create(AppHost host, String name, String category, boolean isNew) {
        host.click(R.id.btn_create);
        type(host, R.id.etv_name, name);
        type(host, R.id.etv_sku_price, "100");
        host.click(R.id.btn_add_category);
        if (isNew) {
            type(host, R.id.etv_create_category, category);
            host.click(R.id.btn_category_create);
        } else {
            row(host.dialog().getWindow().getDecorView(), category, R.id.layout_category_adapter).performClick();
            host.settle();
        }
        host.dialog().onBackPressed();
        host.settle();
        host.click(R.id.btn_add);
    }

    private static void type(AppHost host, int id, String text) {
        ((EditText) host.dialog().findViewById(id)).setText(text);
        host.settle();
    }

    /** The row (the ancestor with rowId) showing this text. */
    private static View row(View root, String text, int rowId) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        while (v.getId() != rowId) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
