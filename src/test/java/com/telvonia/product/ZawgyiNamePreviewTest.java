package com.telvonia.product;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.telvonia.AppHost;
import com.telvonia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A product named in Zawgyi shows the first letter of the name's Unicode form in the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZawgyiNamePreviewTest {

    @Test
    public void zawgyiNamePreviewIsItsUnicodeFirstLetter() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        host.openDrawerItem(3);
        String zawgyi = "\u103B\u1019\u1014\u1039\u1019\u102C"; // "Myanmar" in Zawgyi; Unicode: U+1019 U+103C ...
        host.click(R.id.btn_create);
        Ui.type(host, R.id.etv_name, zawgyi);
        Ui.type(host, R.id.etv_sku_price, "500");
        host.click(R.id.btn_add);
        TextView preview = (TextView) Ui.inRow(host, zawgyi, R.id.layout_main_product_list_item, R.id.tv_product_name_preview);
        assertEquals("\u1019", preview.getText().toString());
    }
}
