/*
 * Exercises the saved Wi-Fi password screen. setUp grants location and opens
 * WifiPasswordJZActivity; add fills in and saves the add dialog; row taps a button inside one list
 * row. Tests then check WifiPasswords.INSTANCE, the screen text, the clipboard and toasts. Edits
 * reuse the add dialog under another title, and deletes go through a confirm dialog.
 */
package com.sc.wifi.yaomaster.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.bean.PasswordInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shell.Phone;
import shell.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WifiPasswordJZActivityTest {
    @Rule
    public final StandIns standIns = new StandIns();
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        phone.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        phone.start(new Intent(phone.app(), WifiPasswordJZActivity.class));
    }

    /**
     * Each call opens the add dialog (checked by its title), sets the name and password fields
     * directly with setText, and saves.
     */
    private void add(String name, String password) {
        phone.pass(400); // taps on the add button within 300 ms of each other count once
        phone.click("tv_password_add");
        assertEquals("添加WiFi密码", phone.text("tv_add_password_title"));
        ((EditText) phone.view("et_wifi_name")).setText(name);
        ((EditText) phone.view("et_wifi_password")).setText(password);
        phone.click("tv_add_password_save");
    }

    /** Taps a child view of a row of the list. */
    private void row(int position, int childId) {
        // The list is measured and laid out at a fixed 1080x1920 so its view holders exist.
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so without
        // this it returns null.
        RecyclerView list = phone.top().findViewById(R.id.rv_password);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // After the click, idle() lets the dialog or toast it triggers appear before the test
        // reads the screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
        phone.idle();
    }

    @Test
    public void addEditDeleteAndCopy() {
        add("Home", "secret88");
        add("Office", "work1234");
        // Two adds give two entries in insertion order, Home at 0 and Office at 1; the row
        // positions below rely on this.
        List<PasswordInfo> saved = WifiPasswords.INSTANCE.all();
        assertEquals(2, saved.size());
        assertTrue(phone.screenText().contains("Office"));

        // Edit on row 1 opens the same dialog with the edit title and the name filled in. Saving
        // keeps the entry's id and position and only replaces its password.
        row(1, R.id.iv_password_edit);
        assertEquals("编辑WiFi密码", phone.text("tv_add_password_title"));
        assertEquals("Office", phone.text("et_wifi_name"));
        ((EditText) phone.view("et_wifi_password")).setText("changed9");
        phone.click("tv_add_password_save");
        PasswordInfo edited = WifiPasswords.INSTANCE.all().get(1);
        assertEquals(saved.get(1).getId(), edited.getId());
        assertEquals("changed9", edited.getPassword());
        assertTrue(phone.screenText().contains("changed9"));

        // Copy-password on row 1 puts changed9 on the clipboard and shows the copy toast.
        // Copy-name on row 0 then replaces the clip with Home.
        row(1, R.id.tv_password_copy_p);
        ClipboardManager clipboard = (ClipboardManager) phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("changed9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", phone.toast());
        row(0, R.id.tv_password_copy_n);
        assertEquals("Home", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Delete asks first, and the confirm tip names the row. Confirming leaves only Office.
        row(0, R.id.iv_password_delete);
        assertTrue(phone.text("tv_confirm_tip").contains("Home"));
        phone.click("tv_confirm");
        List<PasswordInfo> left = WifiPasswords.INSTANCE.all();
        assertEquals(1, left.size());
        assertEquals("Office", left.get(0).getName());
    }

    @Test
    public void cancellingADeleteKeepsTheRow() {
        add("Home", "secret88");
        row(0, R.id.iv_password_delete);
        // Cancelling closes the confirm dialog without removing the entry.
        phone.click("tv_cancel");
        assertEquals(1, WifiPasswords.INSTANCE.all().size());
    }
}
