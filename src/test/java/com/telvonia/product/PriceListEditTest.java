package com.telvonia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telvonia.AppHost;
import com.telvonia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** P5: a stored product's price list edited (two rows added, the old one removed) is saved as edited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PriceListEditTest {
    private AppHost host;

    @Test
    public void editedPriceListIsStoredAsEdited() {
        host = new AppHost();
        host.signUp();
        host.openDrawerItem(3);
        host.click(R.id.btn_create);
        Ui.type(host, R.id.etv_name, "Mohinga");
        Ui.type(host, R.id.etv_sku_price, "1200");
        Ui.type(host, R.id.etv_sku_unit, "bowl");
        host.click(R.id.btn_add);

        Ui.tapRow(host, "Mohinga", R.id.layout_main_product_list_item);
        host.click(R.id.btn_sku);
        row(1, "large bowl", "with egg", "1800");
        row(2, "pot", "family", "5000");
        ((RecyclerView) Ui.view(host, R.id.rv_transaction)).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        host.settle();
        host.dialog().onBackPressed();
        host.settle();
        assertTrue(host.visibleTexts().contains("2 prices available"));
        host.click(R.id.btn_add);

        String id = Ui.rows(host, "product", "field_product_name='Mohinga'", null, "_id").get(0);
        assertEquals(Arrays.asList("1800 large bowl with egg", "5000 pot family"), Ui.rows(host, "sku_product",
                "foreign_key_product_id=" + id + " AND field_is_deleted=0", "field_position", "field_sku_price", "field_sku_unit", "field_sku_variant"));
    }

    /** Types into the row at this index; focusing the last row adds a blank one after it, as for a user. */
    private void row(int index, String unit, String variant, String price) {
        View row = ((RecyclerView) Ui.view(host, R.id.rv_transaction)).getChildAt(index);
        row.findViewById(R.id.etv_sku_unit).requestFocus();
        ((EditText) row.findViewById(R.id.etv_sku_unit)).setText(unit);
        ((EditText) row.findViewById(R.id.etv_varient)).setText(variant);
        ((EditText) row.findViewById(R.id.etv_sku_price)).setText(price);
        host.settle();
    }
}
