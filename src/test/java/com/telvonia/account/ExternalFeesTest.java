package com.telvonia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.parse.ParseUser;
import com.telvonia.AppHost;
import com.telvonia.R;
import com.telvonia.ServerAdmin;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.sync.mapper.ExternalFeeMapper;
import com.telvonia.utils.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A11 turning the tax, discount and charge on and off (behind the external-fee pro check), A12 editing a fee as kyat
 * or percentage within the input limits; the cart's fees follow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExternalFeesTest {
    @Test
    public void feesAreSwitchedAndEditedWithinTheirLimits() throws Exception {
        AppHost host = new AppHost();
        host.signUp();
        host.openDrawerItem(7);
        String proMessage = host.app().getString(R.string.label_is_enable_external_fee_message);
        host.click(R.id.btn_external_fee_input);
        Screens.waitFor(host, () -> host.visibleTexts().contains(proMessage));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(proMessage));
        host.click(R.id.btn_no);
        assertTrue(host.top().findViewById(R.id.cb_tax) == null);

        ServerAdmin.setFeaturePaid(ParseUser.getCurrentUser().getObjectId(), "isEnableExternalFee");
        host.click(R.id.btn_external_fee_input);
        Screens.waitFor(host, () -> host.top().findViewById(R.id.cb_tax) != null);

        // A11: two fees on, then one off again
        host.click(R.id.cb_tax);
        host.click(R.id.cb_charge);
        assertEquals(2, Cart.getInstance().getExternalFees().size());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.tv_charge_name).getVisibility());
        host.saveScreen(new File("target/screens/external-fees.png"));
        host.click(R.id.cb_charge);
        assertEquals(1, Cart.getInstance().getExternalFees().size());
        assertTrue(Cart.getInstance().getExternalFees().get(0).isTax());
        assertEquals(View.GONE, host.top().findViewById(R.id.tv_charge_name).getVisibility());
        assertFalse(ExternalFeeMapper.getInstance().findChargeFee().isSelected());

        // A12: the charge in kyat takes six digits at most; as a percentage below 100 with two decimals
        host.click(R.id.btn_charge_edit);
        EditText amount = host.top().findViewById(R.id.etv_input_external_fee_amount);
        assertTrue(((CheckBox) host.top().findViewById(R.id.cb_kyat)).isChecked());
        amount.setText("");
        keys(amount, "1234567");
        assertEquals("123456", amount.getText().toString());
        host.click(R.id.cb_percentage);
        assertFalse(((CheckBox) host.top().findViewById(R.id.cb_kyat)).isChecked());
        amount.setText("");
        keys(amount, "150");
        assertEquals("15", amount.getText().toString());
        amount.setText("");
        keys(amount, "12.555");
        assertEquals("12.55", amount.getText().toString());
        Screens.type(host, R.id.etv_input_external_fee_name, "Delivery");
        host.click(R.id.switch_compat);
        ExternalFee charge = ExternalFeeMapper.getInstance().findChargeFee();
        assertEquals("Delivery", charge.getName());
        assertTrue(charge.isPercentage());
        assertEquals(12.55, charge.getPercentage(), 1e-9);
        assertEquals(0, charge.getKyat(), 1e-9);

        // the tax keeps its name and type: only its amount is edited
        host.top().onBackPressed();
        host.settle();
        host.click(R.id.btn_tax_edit);
        assertFalse(host.top().findViewById(R.id.etv_input_external_fee_name).isEnabled());
        assertFalse(host.top().findViewById(R.id.cb_kyat).isEnabled());
        assertTrue(host.top().findViewById(R.id.etv_input_external_fee_amount).isEnabled());
    }

    /** Keys typed one at a time, each passing the field's input filters as a keyboard's would. */
    private static void keys(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }
}
