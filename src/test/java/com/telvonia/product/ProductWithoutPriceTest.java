package com.telvonia.product;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.telvonia.AppHost;
import com.telvonia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** P1: the product list shows a product saved with a name and a unit but no price, next to one with a price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductWithoutPriceTest {
    private AppHost host;

    @Test
    public void productWithoutPriceIsListedWithNoPrice() {
        host = new AppHost();
        host.signUp();
        host.openDrawerItem(3);
        host.click(R.id.btn_create);
        Ui.type(host, R.id.etv_name, "Tea");
        Ui.type(host, R.id.etv_sku_price, "500");
        host.click(R.id.btn_add);
        host.click(R.id.btn_create);
        Ui.type(host, R.id.etv_name, "Salt");
        Ui.type(host, R.id.etv_sku_unit, "bag");
        host.click(R.id.btn_add);

        assertEquals("500", price("Tea"));
        assertEquals("", price("Salt"));
    }

    private String price(String name) {
        return ((TextView) Ui.inRow(host, name, R.id.layout_main_product_list_item, R.id.tv_product_price)).getText().toString();
    }
}
