package com.telvonia.sale;

import static com.telvonia.sale.SaleScreens.keys;
import static com.telvonia.sale.SaleScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.utils.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** S11 after a saved sale: back asks to leave, with one cart on the page; "no" stays, "yes" leaves with the cart empty. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedSaleBackTest {
    @Test
    public void backAfterASavedSaleAsksToLeave() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        keys(host, "50×2+3Z×1");
        tap(host, R.id.main_footer_layout);
        keys(host, "5Z=");
        host.click(R.id.btn_save);
        assertEquals(1, SaleScreens.rows(host, "table_sale_transaction").size());

        host.top().onBackPressed();
        host.settle();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.exit_confirm_message)));
        assertEquals(1, SaleScreens.views(host, R.id.rv_transaction).size());
        host.click(R.id.btn_no);
        assertFalse(host.top().isFinishing());
        host.top().onBackPressed();
        host.settle();
        android.app.Activity main = host.top();
        host.click(R.id.btn_yes);
        assertTrue(main.isFinishing());
        assertEquals(0, Cart.getInstance().getProductTrans().size());
    }
}
