package com.telvonia.sale;

import static com.telvonia.sale.SaleScreens.keys;
import static com.telvonia.sale.SaleScreens.rows;
import static com.telvonia.sale.SaleScreens.tap;
import static com.telvonia.sale.SaleScreens.tapAddToSale;
import static com.telvonia.sale.SaleScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.models.local.Category;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SkuTran;
import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.ui.fragment.sale.BrochureDialogFragment;
import com.telvonia.utils.Cart;
import com.telvonia.utils.helper.SyncWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/** S2 a SKU from the picker tab, S3 a line's product replaced, S6 payment, S7 cash and change, S9 receipt,
 * S10 the sale saved in one batch (no customer); the start-up id ranges that local writes need. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaleSaveTest {
    @Test
    public void pickPayPreviewAndSave() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        // the start-up HiLo step fetched this user's id ranges from the server: local writes may go ahead
        assertFalse(HiLoManager.getInstance().describeAll(), HiLoManager.getInstance().hasPending());
        String where = URLEncoder.encode(new JSONObject().put("parseUser", new JSONObject().put("__type", "Pointer")
                .put("className", "_User").put("objectId", ParseUser.getCurrentUser().getObjectId())).toString(), "UTF-8");
        assertTrue(ServerAdmin.call("GET", "classes/Hilo?where=" + where, null).getJSONArray("results").length() > 0);

        Category drinks = SyncWriter.createCategory("Drinks", 0);
        long large = SaleScreens.product(drinks.getId(), "Tea", "Small:500", "Large:800").getSkuList().get(1).getId();
        long hot = SaleScreens.product(drinks.getId(), "Coffee", "Hot:1200").getSkuList().get(0).getId();
        SkuDao.getInstance().deleteAll(SaleScreens.product(drinks.getId(), "Juice", "Glass:300").getSkuList());
        SaleScreens.openSale(host);
        List<ProductTran> lines = Cart.getInstance().getProductTrans();

        // S2: a free line, then 2 × Tea Large from the picker tab (it fills the blank selected line)
        keys(host, "20×3+");
        tap(host, R.id.radio_2);
        tapText(host, "Drinks");
        tapText(host, "Juice"); // a product without prices (as one synced without its SKUs) leaves the product list shown
        assertFalse(host.visibleTexts().contains(host.app().getString(R.string.label_alert_to_enter_price_manually)));
        tapText(host, "Tea");
        tapText(host, "Large");
        tap(host, R.id.btn_minus_quantity); // at 0 minus stays 0
        assertEquals("0", CartTest.text(host, R.id.tv_input_quantity));
        tap(host, R.id.btn_plus_quantity);
        tap(host, R.id.btn_plus_quantity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("1600 "));
        tapAddToSale(host);
        tap(host, R.id.radio_1);
        assertEquals(2, lines.size());
        SkuTran tea = (SkuTran) lines.get(1);
        assertEquals("Tea", tea.getProductName());
        assertEquals("Large", tea.getSkuName());
        assertEquals(1600.0, tea.getTotal(), 0);

        // S3: line 0's product replaced by Coffee through the picker dialog
        tap(host, R.id.btn_non_selected, 0);
        tapText(host, "Drinks");
        tapText(host, "Coffee");
        tap(host, R.id.btn_plus_quantity);
        tapAddToSale(host);
        assertNull(host.dialog());
        assertEquals("Coffee", ((SkuTran) lines.get(0)).getProductName());
        assertEquals(1200.0, lines.get(0).getTotal(), 0);
        assertEquals("2,800", CartTest.text(host, R.id.tv_balance));
        host.saveScreen(new File("target/screens/s3-cart.png"));

        // S6 refused while the total is negative: a -3000 service line
        keys(host, "+");
        tap(host, R.id.tv_trans_total, 2);
        keys(host, "C3000");
        tap(host, R.id.btn_operant_plus);
        org.robolectric.Shadows.shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_to_subtract).performClick();
        host.settle();
        tap(host, R.id.main_footer_layout);
        assertTrue(host.visibleTexts().contains(host.app().getString(R.string.msg_err_negative_balance)));
        host.click(R.id.btn_okay);
        assertTrue(SaleScreens.views(host, R.id.tv_input_cash).isEmpty());
        tap(host, R.id.btn_delete, 2);
        keys(host, "+"); // a blank (zero) line, refused at save

        // S6 + S7: payment shows the balance; cash typed gives the change
        tap(host, R.id.main_footer_layout);
        assertEquals("2800", CartTest.text(host, R.id.tv_balance));
        keys(host, "3Z");
        assertEquals("300", CartTest.text(host, R.id.tv_input_cash));
        keys(host, "1");
        assertEquals("3001", CartTest.text(host, R.id.tv_input_cash));
        assertEquals("201", CartTest.text(host, R.id.tv_cash_change));
        keys(host, "<<<<");
        assertEquals("", CartTest.text(host, R.id.tv_input_cash));
        keys(host, "3Z0");
        assertEquals("200", CartTest.text(host, R.id.tv_cash_change));
        host.saveScreen(new File("target/screens/s7-payment.png"));

        // S9: the receipt; S10 refused while a line is zero
        keys(host, "=");
        List<String> receipt = host.visibleTexts();
        assertTrue(receipt.toString(), receipt.containsAll(SaleScreens.list("Coffee", "1200", "Tea", "1600", "2,800", "Save")));
        host.saveScreen(new File("target/screens/s9-receipt.png"));
        host.click(R.id.btn_save);
        assertTrue(host.visibleTexts().contains(host.app().getString(R.string.label_err_total_is_zero_please_change)));
        host.click(R.id.btn_okay);
        assertTrue(rows(host, "table_sale_transaction").isEmpty());
        // the receipt (the alert above it was the latest dialog) closes with its Cancel
        ((BrochureDialogFragment) ((android.support.v4.app.FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag(BrochureDialogFragment.class.getName())).getDialog().findViewById(R.id.btn_cancel).performClick();
        host.settle();
        host.top().onBackPressed(); // back from payment to the cart
        host.settle();
        tap(host, R.id.btn_delete, 2);

        // S10: saved in one batch; the page returns to an empty cart
        tap(host, R.id.main_footer_layout);
        keys(host, "=");
        host.click(R.id.btn_save);
        assertNull(((android.support.v4.app.FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(BrochureDialogFragment.class.getName()));
        List<String> sale = rows(host, "table_sale_transaction");
        assertEquals(1, sale.size());
        String saleId = sale.get(0).split(" ")[0].substring("_id=".length());
        assertTrue(sale.get(0), sale.get(0).contains("field_is_external_trans=0 field_transaction_count=2 field_transaction_total=2800 field_amount_paid=3000"));
        List<String> invoice = rows(host, "table_invoice");
        assertTrue(invoice.toString(), invoice.size() == 1 && invoice.get(0).endsWith("foreign_key_customer_detail_id=0 foreign_key_sale_tran_id=" + saleId));
        List<String> skuLines = rows(host, "table_sku_in_transaction");
        assertEquals(2, skuLines.size());
        assertTrue(skuLines.get(0).endsWith("foreign_key_sku_id=" + hot + " foreign_key_transaction_id=" + saleId + " field_price=1200 field_quantity=1"));
        assertTrue(skuLines.get(1).endsWith("foreign_key_sku_id=" + large + " foreign_key_transaction_id=" + saleId + " field_price=800 field_quantity=2"));
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).isBlank());
        host.saveScreen(new File("target/screens/s10-after-save.png"));
    }
}
