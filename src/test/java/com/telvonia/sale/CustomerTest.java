package com.telvonia.sale;

import static com.telvonia.sale.SaleScreens.keys;
import static com.telvonia.sale.SaleScreens.rows;
import static com.telvonia.sale.SaleScreens.tap;
import static com.telvonia.sale.SaleScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.utils.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** S8: the customer button is a pro feature; once paid, customers are quick-created or picked, shown on the
 * receipt and saved with the sale's invoice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerTest {
    @Test
    public void customerIsProThenCreatedPickedAndSaved() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        keys(host, "40×2");
        tap(host, R.id.main_footer_layout);

        // a new user's trial does not include customer profiles: the pro dialog, no picker
        tap(host, R.id.btn_record_customer);
        assertTrue(host.visibleTexts().contains(host.app().getString(R.string.label_is_enable_customer_profile_message)));
        host.click(R.id.btn_no);
        assertTrue(SaleScreens.views(host, R.id.etv_dialog_customer_name).isEmpty());

        ServerAdmin.setFeaturePaid(ParseUser.getCurrentUser().getObjectId(), "isEnableCustomerProfile");
        tap(host, R.id.btn_record_customer);
        EditText name = (EditText) SaleScreens.views(host, R.id.etv_dialog_customer_name).get(0);
        assertFalse(SaleScreens.views(host, R.id.btn_customer_save).get(0).isEnabled()); // no name yet
        name.setText("Ko Ko");
        host.settle();
        host.click(R.id.btn_customer_save);
        assertNull(host.dialog());
        assertEquals("Ko Ko", CartTest.text(host, R.id.btn_record_customer));

        // the picker opens on the current customer's name; a second one is created from a cleared field
        tap(host, R.id.btn_record_customer);
        name = (EditText) SaleScreens.views(host, R.id.etv_dialog_customer_name).get(0);
        assertEquals("Ko Ko", name.getText().toString());
        name.setText("Aye Aye");
        host.settle();
        host.click(R.id.btn_customer_save);
        assertEquals("Aye Aye", Cart.getInstance().getCustomer().getName());

        // picked from the list: all customers while the field is empty
        tap(host, R.id.btn_record_customer);
        ((EditText) SaleScreens.views(host, R.id.etv_dialog_customer_name).get(0)).setText("");
        host.settle();
        assertTrue(host.visibleTexts().containsAll(SaleScreens.list("Ko Ko", "Aye Aye")));
        host.saveScreen(new File("target/screens/s8-picker.png"));
        tapText(host, "Ko Ko");
        assertEquals("Ko Ko", Cart.getInstance().getCustomer().getName());
        long koKo = Cart.getInstance().getCustomer().getId();

        // the receipt names the customer; the saved invoice carries the customer's id
        keys(host, "=");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("Ko Ko"));
        host.click(R.id.btn_save);
        List<String> customers = rows(host, "table_customer_detail");
        assertEquals(2, customers.size());
        List<String> invoice = rows(host, "table_invoice");
        assertEquals(1, invoice.size());
        assertTrue(invoice.get(0), invoice.get(0).contains("foreign_key_customer_detail_id=" + koKo + " "));
        assertTrue(rows(host, "table_external_in_transaction").get(0).endsWith("field_price=40 field_quantity=2"));
    }
}
