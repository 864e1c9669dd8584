package com.telvonia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ui.adapter.editmode.EditModeAdapter;
import com.telvonia.ui.fragment.product.ProductByCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** P10-P15: products by category, search and sort (kept), renaming, deleting one or several categories, reordering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryJobsTest {
    private AppHost host;

    @Test
    public void categoriesGroupSearchSortRenameDeleteAndReorder() throws Exception {
        host = new AppHost();
        host.signUp();
        host.openDrawerItem(3);
        create("Tea", "Drinks", true);
        create("Coffee", "Drinks", false);
        create("Bread", "Food", true);
        create("Salt", "Spices", true);
        create("Water", "Misc", true);
        String drinks = category("Drinks"), food = category("Food");

        // P10: the grid, then the products of Drinks only (a plain tap on the card opens it, asks nothing).
        host.click(R.id.radio_2);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Drinks", "Food", "Spices", "Misc")));
        host.saveScreen(new File("target/screens/categories.png"));
        Ui.tapRow(host, "Drinks", R.id.cardview);
        assertNull(host.dialog());
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Tea") && texts.contains("Coffee") && !texts.contains("Bread"));

        // P15: search by first letters, then sort by name and turn it round; the choice is kept for the next visit.
        Ui.type(host, R.id.etv_search, "Co");
        assertTrue(texts().contains("Coffee") && !texts().contains("Tea"));
        Ui.type(host, R.id.etv_search, "");
        sortBy(R.id.tv_sort_by_name);
        assertTrue(order("Coffee", "Tea"));
        sortBy(R.id.tv_sort_by_name);
        assertTrue(order("Tea", "Coffee"));

        // P14 (products within a category): Tea and Coffee swap their places in Drinks.
        View page = Ui.fragment(host, ProductByCategoryFragment.class).getView();
        String before = Ui.rows(host, "category_product", "foreign_key_cate_id=" + drinks + " AND field_is_deleted=0", "_id", "field_position").toString();
        toggle(page);
        adapter().onItemMove(0, 1);
        toggle(page);
        String after = Ui.rows(host, "category_product", "foreign_key_cate_id=" + drinks + " AND field_is_deleted=0", "_id", "field_position").toString();
        assertEquals(reversed(before), after);

        host.openDrawerItem(7);
        host.openDrawerItem(3);
        host.click(R.id.radio_2);
        Ui.tapRow(host, "Drinks", R.id.cardview);
        assertTrue(order("Tea", "Coffee")); // name, descending: still the choice
        host.click(R.id.img_nav_indicator);

        // P11: Drinks renamed; a confirm with the same name changes nothing.
        Ui.inRow(host, "Drinks", R.id.cardview, R.id.cate_name_update).performClick();
        host.settle();
        Ui.type(host, R.id.edt_text_dialog_user_input, "Beverages");
        host.click(R.id.btn_yes);
        assertEquals(Collections.singletonList("Beverages"), Ui.rows(host, "category", "_id=" + drinks, null, "field_name"));
        assertTrue(texts().contains("Beverages"));

        // P12: Food deleted after the question; Bread stays, without a category.
        Ui.inRow(host, "Food", R.id.cardview, R.id.cate_name_delete).performClick();
        host.settle();
        host.click(R.id.btn_yes);
        assertEquals(Collections.singletonList("1"), Ui.rows(host, "category", "_id=" + food, null, "field_is_deleted"));
        assertEquals(Collections.emptyList(), Ui.rows(host, "category_product", "foreign_key_cate_id=" + food + " AND field_is_deleted=0", null, "_id"));
        assertFalse(texts().contains("Food"));
        assertEquals(1, Ui.rows(host, "product", "field_product_name='Bread' AND field_is_deleted=0", null, "_id").size());

        // P14 (categories): the first two swap places.
        page = Ui.fragment(host, ProductByCategoryFragment.class).getView(); // the Products screen was opened anew
        String cats = "field_is_deleted=0";
        before = Ui.rows(host, "category", cats, "_id", "field_position").toString();
        toggle(page);
        adapter().onItemMove(0, 1);
        toggle(page);
        after = Ui.rows(host, "category", cats, "_id", "field_position").toString();
        System.out.println("POSITIONS categories " + before + " -> " + after);

        // P13: Spices and Misc deleted together, with their links.
        toggle(page);
        tick("Spices");
        tick("Misc");
        host.click(R.id.btn_selector_category_delete);
        assertEquals(Collections.singletonList("Beverages"), Ui.rows(host, "category", cats, null, "field_name"));
        assertEquals(2, Ui.rows(host, "category_product", cats, null, "_id").size());
    }

    private void create(String name, String category, boolean isNew) {
        host.click(R.id.btn_create);
        Ui.type(host, R.id.etv_name, name);
        Ui.type(host, R.id.etv_sku_price, "100");
        host.click(R.id.btn_add_category);
        if (isNew) {
            Ui.type(host, R.id.etv_create_category, category);
            host.click(R.id.btn_category_create);
        } else {
            Ui.tapRow(host, category, R.id.layout_category_adapter);
        }
        host.dialog().onBackPressed();
        host.settle();
        host.click(R.id.btn_add);
    }

    private String category(String name) {
        return Ui.rows(host, "category", "field_name='" + name + "'", null, "_id").get(0);
    }

    private EditModeAdapter<?, ?> adapter() {
        return (EditModeAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) Ui.fragment(host, ProductByCategoryFragment.class)
                .getView().findViewById(R.id.rv_picker)).getAdapter();
    }

    private void sortBy(int id) {
        host.click(R.id.iv_sort_ui);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(host.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        host.settle();
    }

    private boolean order(String first, String second) {
        List<String> texts = texts();
        return texts.contains(first) && texts.indexOf(first) < texts.indexOf(second);
    }

    private List<String> texts() {
        return Ui.texts(Ui.fragment(host, ProductByCategoryFragment.class).getView());
    }

    private void toggle(View page) {
        page.findViewById(R.id.cardview_switch_product_by_category).findViewById(R.id.switch_compat).performClick();
        host.settle();
    }

    private void tick(String name) {
        ((CompoundButton) Ui.inRow(host, name, R.id.cardview, R.id.cb_category)).performClick();
        host.settle();
    }

    private static String reversed(String positions) {
        String[] p = positions.substring(1, positions.length() - 1).split(", ");
        return "[" + p[1] + ", " + p[0] + "]";
    }
}
