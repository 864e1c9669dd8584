package com.telvonia.sale;

import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.utils.Cart;
import com.telvonia.utils.helper.SyncWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.telvonia.sale.SaleScreens.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreSaleTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost host = new AppHost();
        host.signUp();
        Category drinks = SyncWriter.createCategory("Drinks", 0);
        System.out.println("EXPLORE cat " + drinks);
        System.out.println("EXPLORE p " + product(drinks.getId(), "Tea", "Small:500", "Large:800"));
        System.out.println("EXPLORE p " + product(drinks.getId(), "Coffee", "Hot:1200"));
        keys(host, "50×2+");
        System.out.println("EXPLORE texts1 " + host.visibleTexts());
        tap(host, R.id.radio_2);
        System.out.println("EXPLORE texts2 " + host.visibleTexts());
        tapText(host, "Drinks");
        System.out.println("EXPLORE texts3 " + host.visibleTexts());
        tapText(host, "Tea");
        System.out.println("EXPLORE texts4 " + host.visibleTexts());
        tapText(host, "Large");
        tap(host, R.id.btn_plus_quantity);
        tap(host, R.id.btn_plus_quantity);
        System.out.println("EXPLORE texts5 " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hJ-shots/s2-picker.png"));
        tapText(host, "2 " + host.app().getString(R.string.label_btn_add_new_transaction));
        System.out.println("EXPLORE texts6 " + host.visibleTexts());
        System.out.println("EXPLORE cart " + Cart.getInstance().getProductTrans());
        tap(host, R.id.radio_1);
        System.out.println("EXPLORE texts7 " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hJ-shots/s2-cart.png"));
        // S3: replace line 0's product
        tap(host, R.id.btn_non_selected, 0);
        System.out.println("EXPLORE texts8 " + host.visibleTexts() + " dialog " + host.dialog());
        tapText(host, "Drinks");
        tapText(host, "Coffee");
        System.out.println("EXPLORE texts9 " + host.visibleTexts());
        host.saveScreen(new File("/tmp/hJ-shots/s3-dialog.png"));
        tap(host, R.id.btn_plus_quantity);
        tap(host, R.id.btn_add);
        System.out.println("EXPLORE texts10 " + host.visibleTexts());
        System.out.println("EXPLORE cart " + Cart.getInstance().getProductTrans());
        host.saveScreen(new File("/tmp/hJ-shots/s3-cart.png"));
    }
}
