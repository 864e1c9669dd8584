package com.telvonia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.product.Ui;
import com.telvonia.ui.fragment.CustomerMainFragment;
import com.telvonia.utils.db.RetailDBContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** C1-C7: the customer pro check, then (paid) the phone's contacts imported at start, browsing and searching,
 * creating, editing, deleting, bulk deleting and reordering customers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerJobsTest {
    private AppHost host;

    @Test
    public void customersBehindTheProCheckAreImportedCreatedEditedDeletedAndReordered() throws Exception {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        host = new AppHost();
        host.signUp();

        // the trial meets the pro check: no customer screen, nothing imported
        host.openDrawerItem(9);
        assertNotNull(host.dialog());
        assertTrue(host.visibleTexts().contains("Customer profiles are a PRO feature. Call us to upgrade?"));
        host.click(R.id.btn_no);
        assertTrue(Ui.rows(host, "customer_detail", null, null, "_id").isEmpty());

        // C7: paid on the server; the next start picks it up and imports the contacts that have a phone
        ServerAdmin.setFeaturePaid(ParseUser.getCurrentUser().getObjectId(), "isEnableCustomerProfile");
        host.top().finish();
        host.settle();
        host.start();
        assertEquals(Arrays.asList("Aung Aung 2 Pagoda St", "Su Su "), Ui.rows(host, "customer_detail", "field_is_deleted=0", "field_name", "field_name", "field_address"));

        // C1: the list, then a search by first letters
        host.openDrawerItem(9);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Aung Aung", "Su Su")));
        Ui.type(host, R.id.etv_search, "Su");
        assertTrue(host.visibleTexts().contains("Su Su") && !host.visibleTexts().contains("Aung Aung"));
        Ui.type(host, R.id.etv_search, "");

        // C2: no name, no save; then Ma Ma with two phones
        host.click(R.id.btn_customer_create);
        assertFalse(Ui.view(host, R.id.btn_add).isEnabled());
        Ui.type(host, R.id.etv_customer_name, "Ma Ma");
        Ui.type(host, R.id.etv_customer_township, "Sanchaung");
        Ui.type(host, R.id.etv_customer_address, "4 Hill St");
        Ui.type(host, R.id.etv_customer_first_phone, "09420000009");
        host.click(R.id.btn_add);
        assertEquals(Collections.singletonList("Sanchaung 4 Hill St"), Ui.rows(host, "customer_detail", "field_name='Ma Ma'", null, "field_township", "field_address"));
        // the customer-detail search (id 806 of the shared search path) finds her by part of her name
        try (Cursor c = host.app().getContentResolver().query(ContentUris.withAppendedId(RetailDBContentProvider.CUSTOMER_PRODUCT_SEARCH_URI, 806), null, null, new String[]{"%Ma%"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Ma Ma", c.getString(c.getColumnIndexOrThrow("field_name")));
        }
        host.saveScreen(new File("target/screens/customers.png"));

        // C3: renamed, same row
        String id = Ui.rows(host, "customer_detail", "field_name='Ma Ma'", null, "_id").get(0);
        Ui.tapRow(host, "Ma Ma", R.id.layout_customer_list_item);
        assertEquals("Sanchaung", ((EditText) Ui.view(host, R.id.etv_customer_township)).getText().toString());
        Ui.type(host, R.id.etv_customer_name, "Ma Ma Lay");
        host.click(R.id.btn_add);
        assertEquals(Collections.singletonList("Ma Ma Lay 0"), Ui.rows(host, "customer_detail", "_id=" + id, null, "field_name", "field_is_deleted"));

        // C4: deleted from its dialog
        Ui.tapRow(host, "Ma Ma Lay", R.id.layout_customer_list_item);
        host.click(R.id.btn_delete_customer);
        assertEquals(Collections.singletonList("1"), Ui.rows(host, "customer_detail", "_id=" + id, null, "field_is_deleted"));
        assertFalse(host.visibleTexts().contains("Ma Ma Lay"));

        // C6: the two left swap places
        View page = Ui.fragment(host, CustomerMainFragment.class).getView();
        String before = Ui.rows(host, "customer_detail", "field_is_deleted=0", "_id", "field_position").toString();
        toggle(page);
        ((com.telvonia.ui.adapter.editmode.EditModeAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.rv_customers_list)).getAdapter()).onItemMove(0, 1);
        toggle(page);
        String after = Ui.rows(host, "customer_detail", "field_is_deleted=0", "_id", "field_position").toString();
        assertEquals("[2, 1]", after);
        assertEquals("[1, 2]", before);

        // C5: both deleted at once
        toggle(page);
        tick("Aung Aung");
        tick("Su Su");
        host.click(R.id.btn_selector_customer_delete);
        assertEquals(Collections.emptyList(), Ui.rows(host, "customer_detail", "field_is_deleted=0", null, "_id"));
    }

    private void toggle(View page) {
        page.findViewById(R.id.switch_compat).performClick();
        host.settle();
    }

    private void tick(String name) {
        ((CompoundButton) Ui.inRow(host, name, R.id.layout_customer_list_item, R.id.cb_customer)).performClick();
        host.settle();
    }
}
