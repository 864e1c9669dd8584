package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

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
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;

/** A4 the account page shows the user, the shop phone and the logo the server holds; A5 a gallery image becomes the
 * logo (a ParseFile on the user detail); A6 an e-mail account is linked to Facebook through the login stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountDetailsTest {
    @Test
    public void accountPageShowsDetailsTakesALogoAndLinksFacebook() throws Exception {
        AppHost host = new AppHost();
        String name = "acc" + System.nanoTime();
        String phone = Screens.freshPhone();
        Screens.signIn(host, name, "secret12", phone);
        host.openDrawerItem(11);
        host.openDrawerItem(7);
        String userId = ParseUser.getCurrentUser().getObjectId();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(name));
        assertTrue(host.visibleTexts().contains(userId));
        assertTrue(host.visibleTexts().contains(phone));

        // A6: the e-mail account is not linked yet; the link goes through Facebook's login activity
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.btn_link_fb).getVisibility());
        host.click(R.id.btn_link_fb);
        Screens.waitFor(host, () -> host.top().findViewById(R.id.btn_link_fb).getVisibility() == View.GONE);
        assertEquals(View.GONE, host.top().findViewById(R.id.btn_link_fb).getVisibility());
        JSONObject user = ServerAdmin.call("GET", "users/" + userId, null);
        assertTrue(user.toString(), user.getJSONObject("authData").has("facebook"));

        // A5: the logo from the gallery (sampled down to 160x150), then from the camera
        File png = new File(host.app().getCacheDir(), "shop-logo.png");
        Bitmap image = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the first pick asks for the storage permission (not held yet, allowed here), then opens the gallery
        host.click(R.id.logo);
        ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(host.top()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String where = URLEncoder.encode(new JSONObject().put("owner", new JSONObject().put("__type", "Pointer")
                .put("className", "_User").put("objectId", userId)).toString(), "UTF-8");
        assertTrue(Screens.waitFor(host, () -> ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null)
                .toString().contains("\"logo\"")));

        // the camera's answer: its thumbnail in the "data" extra
        host.click(R.id.logo);
        ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 0, 0);
        host.settle();
        Intent camera = host.external.get(host.external.size() - 1);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String galleryLogo = ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null).getJSONArray("results")
                .getJSONObject(0).getJSONObject("logo").getString("name");
        Bitmap thumbnail = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.BLUE);
        shadowOf(host.top()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertTrue(Screens.waitFor(host, () -> !ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null)
                .toString().contains(galleryLogo)));

        // A4: the page opened again shows the logo it loads from the server
        host.openDrawerItem(11);
        host.openDrawerItem(7);
        ImageButton logo = host.top().findViewById(R.id.logo);
        assertTrue(Screens.waitFor(host, () -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 100));
        host.saveScreen(new File("target/screens/account.png"));

        // a gallery file that is no image (a broken download) is skipped: no upload starts
        File broken = new File(host.app().getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "not an image".getBytes());
        host.click(R.id.logo);
        ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        shadowOf(host.top()).receiveResult(host.external.get(host.external.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        assertNull(host.dialog());

        // the device turns (the activity is made anew) while a logo uploads: no crash, the upload still sets the logo
        String cameraLogo = ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null).getJSONArray("results").getJSONObject(0).getJSONObject("logo").getString("name");
        host.click(R.id.logo);
        ((android.support.v7.app.AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.settle();
        shadowOf(host.top()).receiveResult(host.external.get(host.external.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        host.top().recreate();
        assertTrue(Screens.waitFor(host, () -> !ServerAdmin.call("GET", "classes/UserDetail?where=" + where, null).toString().contains(cameraLogo)));
    }
}
