/*
 * Drives the settings screen MineJZActivity item by item: about, feedback, the update check, the
 * agreement pages, revoking consent, and the personalised-content switch. setUp turns ads off
 * through StandIns.config so each item opens at once, then starts the activity. The tests check
 * what the StandIns server recorded or served, plus the values in AgreementStore and
 * JZSourceConfig, and use Robolectric's shadows for the WebView and the process.
 */
package com.sc.wifi.yaomaster.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.ui.web.HtmlActivityJZ;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import app.permission.dialog.PermissionTipDialog;
import app.sdk.core.base.config.JZSourceConfig;
import app.sdk.core.engine.config.AgreementStore;
import shell.Phone;
import shell.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MineJZFragmentTest {
    @Rule
    public final StandIns standIns = new StandIns();
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        // The items pass their ad gate at once when ads are off.
        StandIns.config("all_is_show", "false");
        phone.start(new Intent(phone.app(), MineJZActivity.class));
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        phone.click("tv_mine_about");
        // The app reports version 1.0.1; the update tests below compare the server's latest
        // version against it.
        assertEquals("WiFi助手", phone.text("tv_about_name"));
        assertEquals("版本号 V1.0.1", phone.text("tv_about_version"));
    }

    @Test
    public void feedbackReachesTheBackend() {
        phone.click("tv_mine_feedback");
        // Submitting with empty content only shows the prompt toast.
        phone.click("tv_feedback_submit");
        assertEquals("请输入反馈内容", phone.toast());
        ((EditText) phone.view("et_feedback_content")).setText("测速很好用");
        ((EditText) phone.view("et_feedback_contact")).setText("13800000000");
        phone.click("tv_feedback_submit");
        // The submit goes to the server in the background. The feedback screen then closes,
        // bringing MineJZActivity back on top, and the server's last feedback entry holds the
        // content.
        assertTrue(phone.waitFor(() -> phone.top() instanceof MineJZActivity, 5000));
        assertEquals("提交成功，感谢您的反馈", phone.toast());
        assertEquals("测速很好用", StandIns.server().feedback.get(StandIns.server().feedback.size() - 1).get("content"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedToTheInstaller() {
        phone.click("tv_mine_update");
        // The check runs in the background. The dialog appears only when the server's version is
        // newer, and by default it offers 1.0.2.
        assertTrue(phone.waitFor(() -> phone.dialog() instanceof PermissionTipDialog, 5000));
        assertEquals("V1.0.2", phone.text("tv_new_version"));
        // bt_update downloads the package and then starts an intent for another app. Phone.follow
        // puts intents for other packages into phone.external, so the first one there is the
        // install VIEW with the APK mime type.
        phone.click("bt_update");
        assertTrue(phone.waitFor(() -> !phone.external.isEmpty(), 8000));
        Intent install = phone.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aVersionWithMoreNumbersIsOffered() {
        StandIns.server().latestVersion = "1.0.1.1";
        phone.click("tv_mine_update");
        assertTrue(phone.waitFor(() -> phone.dialog() instanceof PermissionTipDialog, 5000));
        assertEquals("V1.0.1.1", phone.text("tv_new_version"));
    }

    @Test
    public void theSameVersionIsNotOffered() {
        // An equal version shows the up-to-date toast and opens no dialog.
        StandIns.server().latestVersion = "1.0.1";
        phone.click("tv_mine_update");
        assertTrue(phone.waitFor(() -> "已是最新版本".equals(phone.toast()), 5000));
        assertNull(phone.dialog());
    }

    @Test
    public void theAgreementPagesOpenAtTheBackendsAddresses() {
        // Each pair holds an item id and the page name expected in the loaded URL.
        String[][] pages = {{"tv_mine_privacy", "privacy"}, {"tv_mine_user_agreement", "user"},
                {"tv_mine_sdk_list", "sdk_list"}, {"tv_mine_info_list", "detailed_list"}};
        for (String[] page : pages) {
            phone.click(page[0]);
            assertTrue(phone.top() instanceof HtmlActivityJZ);
            WebView web = phone.top().findViewById(R.id.webView);
            // Loading is asynchronous, so the test waits for the shadow WebView's last URL. back()
            // then closes HtmlActivityJZ before the next item.
            assertTrue(phone.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
            assertEquals("http://127.0.0.1:18080/h5/" + page[1] + ".html", shadowOf(web).getLastLoadedUrl());
            phone.back();
        }
    }

    @Test
    public void revokingConsentClearsItAndClosesTheAppAfter3s() {
        AgreementStore.INSTANCE.setAgreed(true);
        phone.click("tv_mine_revoke");
        // Cancelling leaves consent in place; the 400 ms pass clears the tap guard before the
        // second tap on the same item.
        phone.click("tv_cancel");
        assertTrue(AgreementStore.INSTANCE.isAgreed());
        phone.pass(400); // a second tap within 300 ms is dropped

        phone.click("tv_mine_revoke");
        phone.click("tv_sure");
        // Confirming shows the toast, but clearing is delayed: consent is still set at 2.5 s and
        // cleared by 3.5 s. ShadowProcess records the kill instead of ending the JVM.
        assertEquals("已撤销协议，3s后将自动退出应用", phone.toast());
        phone.pass(2500);
        assertTrue(AgreementStore.INSTANCE.isAgreed());
        phone.pass(1000);
        assertFalse(AgreementStore.INSTANCE.isAgreed());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void thePersonalisedContentSwitchIsKept() {
        Switch sw = (Switch) phone.view("sw_mine_source");
        // The switch starts checked. A tap turns JZSourceConfig off, and a new MineJZActivity
        // reads the kept value.
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(JZSourceConfig.getInstance().isEnabled());
        phone.top().finish();
        phone.idle();
        phone.start(new Intent(phone.app(), MineJZActivity.class));
        assertFalse(((Switch) phone.view("sw_mine_source")).isChecked());
    }
}
