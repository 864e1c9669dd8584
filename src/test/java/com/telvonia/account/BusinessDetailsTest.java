package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URLEncoder;

/** A7 business details: the live preview, up to five phones (empty rows dropped), the footer behind its pro check;
 * switching off saves to the server and the local pin and redraws the header bitmap (PR10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessDetailsTest {
    @Test
    public void businessDetailsPreviewSaveAndRedrawTheHeader() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        host.openDrawerItem(7);
        host.click(R.id.btn_edit_biz);
        host.click(R.id.switch_compat);

        Screens.type(host, R.id.etv_biz_name, "Golden Rice Shop");
        Screens.type(host, R.id.etv_biz_type, "Grocery");
        Screens.type(host, R.id.etv_address, "12 Main Street");
        Screens.type(host, R.id.etv_biz_phone, "09111111");
        assertEquals("Golden Rice Shop", text(host, R.id.tv_biz_name));
        assertEquals("Grocery", text(host, R.id.tv_biz_type));
        assertEquals("12 Main Street", text(host, R.id.tv_address));

        LinearLayout rows = host.top().findViewById(R.id.layout_phone_container);
        for (int i = 0; i < 4; i++) {
            host.click(R.id.btn_add_new_phone);
        }
        assertEquals(4, rows.getChildCount()); // five numbers in all: the button goes
        assertEquals(View.INVISIBLE, host.top().findViewById(R.id.btn_add_new_phone).getVisibility());
        for (int i = 0; i < 3; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.etv_biz_phone)).setText("0922222" + i);
        }
        assertEquals("09111111\n09222220\n09222221\n09222222\n", text(host, R.id.tv_biz_phone));

        // the footer is a pro feature: refused on the trial, taken once the server says it is paid
        EditText footer = host.top().findViewById(R.id.etv_biz_footer);
        footer.requestFocus();
        Screens.waitFor(host, () -> host.visibleTexts().contains(host.app().getString(R.string.label_is_footer_editable_message)));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.app().getString(R.string.label_is_footer_editable_message)));
        assertFalse(footer.hasFocus());
        host.click(R.id.btn_no);
        ServerAdmin.setFeaturePaid(ParseUser.getCurrentUser().getObjectId(), "isFooterEditable");
        footer.requestFocus();
        host.settle();
        assertTrue(footer.hasFocus());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.badge_pro).getVisibility());
        footer.setText("Thank you!");

        File header = new File(host.app().getDir("textBitmaps", Context.MODE_PRIVATE), "headerDetailBitmap.png");
        long before = header.lastModified();
        host.click(R.id.switch_compat);
        String where = URLEncoder.encode(new JSONObject().put("owner", new JSONObject().put("__type", "Pointer")
                .put("className", "_User").put("objectId", ParseUser.getCurrentUser().getObjectId())).toString(), "UTF-8");
        assertTrue(Screens.waitFor(host, () -> ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null)
                .toString().contains("Golden Rice Shop")));
        JSONObject saved = ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null).getJSONArray("results").getJSONObject(0);
        assertEquals("Grocery", saved.getString("bizType"));
        assertEquals("Thank you!", saved.getString("bizFooter"));
        assertEquals(4, saved.getJSONArray("bizPhones").length()); // the empty row is dropped
        assertEquals(3, rows.getChildCount());
        assertEquals(host.app().getString(R.string.message_save_profile), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // PR10: the header bitmap is drawn again from the saved details
        assertTrue(header.lastModified() > before);
        host.saveScreen(new File("target/screens/business.png"));
        Bitmap bitmap;
        try (java.io.FileInputStream in = new java.io.FileInputStream(header)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        System.out.println("HEADER " + bitmap.getWidth() + "x" + bitmap.getHeight());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/header.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // saved by back and left at once: the save still ends with its message, though the screen is gone
        host.click(R.id.switch_compat);
        Screens.type(host, R.id.etv_biz_name, "Silver Rice Shop");
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        host.top().onBackPressed();
        host.top().onBackPressed();
        assertTrue(Screens.waitFor(host, () -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts));
        assertEquals(host.app().getString(R.string.message_save_profile), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static String text(AppHost host, int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }
}
