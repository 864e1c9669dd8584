package com.telvonia.sale;

import static com.telvonia.sale.SaleScreens.keys;
import static com.telvonia.sale.SaleScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.models.local.ExTran;
import com.telvonia.models.local.ProductTran;
import com.telvonia.utils.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** S1 number pad into cart lines, S5 a typed total flipped to subtract, S4 lines removed and moved, S11 leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {
    @Test
    public void numberPadBuildsTheCartAndBackLeaves() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        List<ProductTran> lines = Cart.getInstance().getProductTrans();

        // S1: price 50 × quantity 2, "+" starts the next line; "00" multiplies by 100
        keys(host, "50×2+3Z×1");
        assertEquals(2, lines.size());
        assertEquals(100.0, lines.get(0).getTotal(), 0);
        assertEquals(300.0, lines.get(1).getTotal(), 0);
        assertEquals("400", text(host, R.id.tv_balance));
        // DEL drops the last digit; deleting the only digit leaves 0
        keys(host, "5<");
        assertEquals(1.0, lines.get(1).getQuantity(), 0);
        keys(host, "<");
        assertEquals(0.0, lines.get(1).getQuantity(), 0);
        keys(host, "1");
        host.saveScreen(new File("target/screens/s1-cart.png"));
        // a harmless mistake: a price beyond the int range is refused with the overflow alert
        keys(host, "+9999999999");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.msg_err_overflow_input)));
        host.click(R.id.btn_okay);
        assertEquals(999999999.0, lines.get(2).getPrice(), 0);
        keys(host, "C");
        assertEquals(0.0, lines.get(2).getPrice(), 0);

        // S5: line 1's total typed directly makes it a service line; its +/- popup flips it to subtract
        tap(host, R.id.tv_trans_total, 1);
        keys(host, "C250");
        assertTrue(lines.get(1) instanceof ExTran && ((ExTran) lines.get(1)).isServiceMode());
        tap(host, R.id.btn_operant_plus);
        PopupWindow popup = Shadows.shadowOf(host.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_to_subtract).performClick();
        host.settle();
        assertEquals(-250.0, lines.get(1).getTotal(), 0);
        assertEquals("-150", text(host, R.id.tv_balance));
        tap(host, R.id.btn_operant_minus);
        Shadows.shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_to_add).performClick();
        host.settle();
        assertEquals(250.0, lines.get(1).getTotal(), 0);

        // S4: a line moved (as the drag handle moves it), one removed; removing the last leaves one blank line
        RecyclerView list = (RecyclerView) SaleScreens.views(host, R.id.rv_transaction).get(0);
        ((com.telvonia.ui.adapter.TransactionListAdapter) list.getAdapter()).onItemMove(0, 1);
        host.settle();
        assertEquals(250.0, lines.get(0).getTotal(), 0);
        assertEquals(100.0, lines.get(1).getTotal(), 0);
        tap(host, R.id.btn_delete, 0);
        assertEquals(2, lines.size());
        assertEquals("100", text(host, R.id.tv_balance));
        tap(host, R.id.btn_delete, 0);
        tap(host, R.id.btn_delete, 0);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).isBlank());
        // a price of 1.005 (held just below the half cent as a double) rounds up to 1.01
        keys(host, "1.005×1");
        assertEquals(1.01, lines.get(0).getTotal(), 0);
        tap(host, R.id.btn_delete, 0);

        // S11: back on the sale page asks first; "no" stays, "yes" leaves with the cart cleared
        keys(host, "7");
        host.top().onBackPressed();
        host.settle();
        assertTrue(host.visibleTexts().contains(host.app().getString(R.string.exit_confirm_message)));
        host.click(R.id.btn_no);
        assertFalse(host.top().isFinishing());
        assertEquals(7.0, lines.get(0).getPrice(), 0);
        host.top().onBackPressed();
        host.settle();
        assertNotNull(host.dialog());
        android.app.Activity main = host.top();
        host.click(R.id.btn_yes);
        assertTrue(main.isFinishing());
        assertEquals(0, Cart.getInstance().getProductTrans().size());
    }

    /** The text of the shown view with this id (the sale display's balance is the first tv_balance). */
    static String text(AppHost host, int id) {
        return ((TextView) SaleScreens.views(host, id).get(0)).getText().toString();
    }
}
