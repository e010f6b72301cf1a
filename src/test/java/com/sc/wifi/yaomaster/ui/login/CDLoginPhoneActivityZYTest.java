/*
 * Walks the phone login page: a malformed number is refused at once, a valid one gets an SMS code
 * from the server held by StandIns, a wrong code leaves is_login false, and the right code
 * finishes the page and stores the login.
 */
package com.sc.wifi.yaomaster.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.system.info.util.MmkvUtil;
import shell.Phone;
import shell.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CDLoginPhoneActivityZYTest {
    @Rule
    public final StandIns standIns = new StandIns();
    private final Phone phone = new Phone();

    /**
     * Sets the field's text directly, without key events.
     */
    private void type(String id, String text) {
        ((EditText) phone.view(id)).setText(text);
    }

    @Test
    public void anSmsCodeLogsThePhoneIn() {
        phone.start(new Intent(phone.app(), CDLoginPhoneActivityZY.class));
        type("et_phone", "123");
        phone.click("tv_get_code");
        assertEquals("请输入正确的手机号", phone.toast());

        type("et_phone", "13812345678");
        phone.click("tv_get_code");
        assertTrue(phone.waitFor(() -> "短信发送成功".equals(phone.toast()), 5000));
        String code = StandIns.server().smsCodes.get("13812345678");

        // Picks a wrong code that cannot equal the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type("et_code", "000000".equals(code) ? "111111" : "000000");
        phone.click("tv_login");
        assertTrue(phone.waitFor(() -> "验证码错误".equals(phone.toast()), 5000));
        assertFalse(MmkvUtil.getBoolean("is_login"));

        type("et_code", code);
        phone.click("tv_login");
        // top() turning null means the page finished with no activity left above it.
        assertTrue(phone.waitFor(() -> phone.top() == null, 5000));
        assertTrue(MmkvUtil.getBoolean("is_login"));
        // The stored token_bean must mention the number that logged in.
        assertTrue(MmkvUtil.getString("token_bean").contains("13812345678"));
    }
}
