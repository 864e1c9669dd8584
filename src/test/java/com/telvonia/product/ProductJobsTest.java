package com.telvonia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ui.fragment.product.ProductByListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** P1-P9: the product list, creating with prices and a new category, editing, deleting, bulk actions, reordering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest {
    private AppHost host;

    @Test
    public void productsAreCreatedEditedDeletedAndArrangedFromTheList() throws Exception {
        host = new AppHost();
        host.signUp();
        host.openDrawerItem(3);

        // P2 + P6 + P5: Tea at 500 a cup, a new category Drinks, a second price 1500 a pot.
        host.click(R.id.btn_create);
        assertFalse(Ui.view(host, R.id.btn_add).isEnabled()); // no name yet
        Ui.type(host, R.id.etv_name, "Tea");
        Ui.type(host, R.id.etv_sku_price, "500");
        Ui.type(host, R.id.etv_sku_unit, "cup");
        assertTrue(Ui.view(host, R.id.btn_add).isEnabled());
        host.click(R.id.btn_add_category);
        assertFalse(Ui.view(host, R.id.btn_category_create).isEnabled()); // no category name yet
        Ui.type(host, R.id.etv_create_category, "Drinks");
        host.click(R.id.btn_category_create);
        back();
        host.click(R.id.btn_sku);
        RecyclerView skus = (RecyclerView) Ui.view(host, R.id.rv_transaction);
        View second = skus.getChildAt(1);
        ((EditText) second.findViewById(R.id.etv_sku_unit)).setText("pot");
        ((EditText) second.findViewById(R.id.etv_sku_price)).setText("1500");
        host.settle();
        back();
        assertTrue(host.visibleTexts().contains("2 prices available"));
        host.click(R.id.btn_add);
        String tea = id("Tea");
        assertEquals(Arrays.asList("500 cup", "1500 pot"), Ui.rows(host, "sku_product", "foreign_key_product_id=" + tea + " AND field_is_deleted=0", "field_position", "field_sku_price", "field_sku_unit"));
        String drinks = Ui.rows(host, "category", "field_name='Drinks'", null, "_id").get(0);
        assertEquals(Collections.singletonList(drinks), Ui.rows(host, "category_product", "foreign_key_product_id=" + tea + " AND field_is_deleted=0", null, "foreign_key_cate_id"));

        create("Coffee", "700");
        create("Cake", "300");

        // P1: the list shows them, one price each or the count of prices.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Tea", "Coffee", "Cake")));
        host.saveScreen(new File("target/screens/product-list.png"));

        // P3: Coffee renamed and repriced, put into Drinks.
        Ui.tapRow(host, "Coffee", R.id.layout_main_product_list_item);
        assertEquals("Coffee", ((EditText) Ui.view(host, R.id.etv_name)).getText().toString());
        Ui.type(host, R.id.etv_name, "Black Coffee");
        Ui.type(host, R.id.etv_sku_price, "800");
        host.click(R.id.btn_add_category);
        Ui.tapRow(host, "Drinks", R.id.layout_category_adapter);
        back();
        host.click(R.id.btn_add);
        String coffee = id("Black Coffee");
        assertEquals(Collections.singletonList("800"), Ui.rows(host, "sku_product", "foreign_key_product_id=" + coffee + " AND field_is_deleted=0", null, "field_sku_price"));
        assertEquals(Collections.singletonList(drinks), Ui.rows(host, "category_product", "foreign_key_product_id=" + coffee + " AND field_is_deleted=0", null, "foreign_key_cate_id"));

        // P4: Cake deleted from its dialog, with its price.
        String cake = id("Cake");
        Ui.tapRow(host, "Cake", R.id.layout_main_product_list_item);
        host.click(R.id.btn_delete_product);
        assertEquals(Collections.singletonList("1"), Ui.rows(host, "product", "_id=" + cake, null, "field_is_deleted"));
        assertEquals(Collections.singletonList("1"), Ui.rows(host, "sku_product", "foreign_key_product_id=" + cake, null, "field_is_deleted"));
        assertFalse(host.visibleTexts().contains("Cake"));

        // P9: in edit mode Tea and Black Coffee swap places.
        View list = Ui.fragment(host, ProductByListFragment.class).getView();
        String before = Ui.rows(host, "product", "_id in (" + tea + "," + coffee + ")", "_id", "field_position").toString();
        toggle(list);
        Ui.fragment(host, ProductByListFragment.class).getEditModeAdapter().onItemMove(0, 1);
        toggle(list);
        String after = Ui.rows(host, "product", "_id in (" + tea + "," + coffee + ")", "_id", "field_position").toString();
        assertEquals("[1, 2]", before);
        assertEquals("[2, 1]", after); // the positions changed places

        // P8: both put into a new category Hot.
        toggle(list);
        tick(list, "Tea");
        tick(list, "Black Coffee");
        host.click(R.id.btn_selector_categorized);
        Ui.type(host, R.id.etv_create_category, "Hot");
        host.click(R.id.btn_category_create);
        host.click(R.id.btn_add);
        String hot = Ui.rows(host, "category", "field_name='Hot'", null, "_id").get(0);
        assertEquals(Arrays.asList(hot, hot), Ui.rows(host, "category_product", "foreign_key_product_id in (" + tea + "," + coffee + ") AND field_is_deleted=0", null, "foreign_key_cate_id"));

        // P7: both deleted at once, with their prices and links.
        toggle(list);
        tick(list, "Tea");
        tick(list, "Black Coffee");
        list.findViewById(R.id.btn_selector_delete).performClick();
        host.settle();
        assertEquals(Collections.emptyList(), Ui.rows(host, "product", "field_is_deleted=0", null, "_id"));
        assertEquals(Collections.emptyList(), Ui.rows(host, "sku_product", "field_is_deleted=0", null, "_id"));
        assertEquals(Collections.emptyList(), Ui.rows(host, "category_product", "field_is_deleted=0", null, "_id"));
    }

    private void create(String name, String price) {
        host.click(R.id.btn_create);
        Ui.type(host, R.id.etv_name, name);
        Ui.type(host, R.id.etv_sku_price, price);
        host.click(R.id.btn_add);
    }

    private String id(String name) {
        return Ui.rows(host, "product", "field_product_name='" + name + "' AND field_is_deleted=0", null, "_id").get(0);
    }

    private void back() {
        host.dialog().onBackPressed();
        host.settle();
    }

    private void toggle(View page) {
        page.findViewById(R.id.switch_compat).performClick();
        host.settle();
    }

    private void tick(View page, String name) {
        ((CompoundButton) Ui.row(host, page, name, R.id.layout_main_product_list_item).findViewById(R.id.checkbox)).performClick();
        host.settle();
    }
}
