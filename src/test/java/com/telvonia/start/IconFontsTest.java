package com.telvonia.start;

import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mikepenz.iconics.IconicsDrawable;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.product.Ui;
import com.telvonia.ui.fragment.product.ProductByCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drawer's icons and the sort button's icon are drawn with their libraries' icon fonts, packaged from the AARs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconFontsTest {
    @Test
    public void drawerAndSortIconsAreDrawnWithTheirLibraryFonts() {
        AppHost host = new AppHost();
        host.signUp();
        assertFont(host, drawerIcon(host, 1)); // FontAwesome's shopping cart
        assertFont(host, drawerIcon(host, 11)); // Google Material's settings
        host.openDrawerItem(3);
        host.click(R.id.radio_2);
        ImageView sort = Ui.fragment(host, ProductByCategoryFragment.class).getView().findViewById(R.id.iv_sort_ui);
        assertFont(host, sort.getDrawable()); // Community Material's "cmd-sort-numeric"
    }

    private static Drawable drawerIcon(AppHost host, int position) {
        ImageView icon = host.drawer().getRecyclerView().getChildAt(position).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_icon);
        return icon.getDrawable().getCurrent();
    }

    /** The font of the icon this drawable draws loads from the app's assets (null: "Font asset not found"). */
    private static void assertFont(AppHost host, Drawable drawable) {
        com.mikepenz.iconics.typeface.IIcon icon = ((IconicsDrawable) drawable).getIcon();
        assertNotNull(icon.getName(), icon.getTypeface().getTypeface(host.app()));
    }
}
