/*
 * Drives the home screen's Wi-Fi tab under Robolectric through the Phone helper. Tests put
 * networks in range with Phone.network, start MainActivity, and tap views by their id names. They
 * then check which activity is on top, which texts and toasts show, and what the app stored in
 * AppConfig and in the Wi-Fi manager. JUnit builds a new instance for each test, so each test gets
 * its own Phone and activity stack. That stack only moves when idle, pass or waitFor runs the main
 * looper.
 */
package com.sc.wifi.yaomaster.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.bean.MessageWrap;
import com.sc.wifi.yaomaster.ui.MainActivity;
import com.sc.wifi.yaomaster.ui.mine.MineJZActivity;
import com.sc.wifi.yaomaster.ui.netspeed.NetSpeedBean;
import com.sc.wifi.yaomaster.ui.netspeed.NetSpeedHistoryJZActivity;
import com.sc.wifi.yaomaster.wificore.GpsGuideDialog;
import com.sc.wifi.yaomaster.wificore.WifiTools;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import app.netspeed.NetSpeedHistory;
import app.sdk.core.engine.config.AppConfig;
import app.wifi.callback.WifiScanner;
import shell.Phone;
import shell.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WifiJZFragmentTest {
    @Rule
    public final StandIns standIns = new StandIns();
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        // WifiScanner's list and manager are static, and AppConfig is reached through
        // getInstance(), so a new test instance does not reset them. They are cleared here so one
        // test's scan results and saved name cannot show up in the next.
        WifiScanner.wifiInfoList.clear();
        WifiScanner.wifiManager = null;
        AppConfig.getInstance().wifiName = null;
        // Both radios on is the baseline; tests that need Wi-Fi or GPS off switch them after
        // setUp.
        phone.wifiOn(true);
        phone.gpsOn(true);
    }

    /**
     * Phone.start also boots the phone on the first start: it mounts the gallery, turns all-files
     * access off, and sets an empty scan list if no network was added yet. Tests therefore add
     * their networks before calling this, so the first screen already sees them.
     */
    private void home() {
        phone.start(new Intent(phone.app(), MainActivity.class));
    }

    /**
     * With both location permissions granted up front, the app's permission prompt (tv_sure, then
     * answerPermissions) never appears; tests that skip this go through the request path instead.
     */
    private void grantLocation() {
        phone.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theWifiListAsksForLocationThenOpensTheConnectedNetwork() {
        phone.network("Cafe", -70, "[ESS]", false);
        phone.network("Home", -45, "[WPA2-PSK-CCMP][ESS]", true);
        home();
        // Without a grant, the first tap shows a prompt whose tv_sure starts the runtime request.
        // answerPermissions returns true only if a request was pending, so the assertTrue also
        // proves the app asked.
        phone.click("ll_wlxq");
        phone.click("tv_sure");
        assertTrue(phone.answerPermissions(true));

        // The detail screen opens on the connected network, not on the first one in the list, and
        // its name is saved into AppConfig.
        assertTrue(phone.top() instanceof WifiDetailJZActivity);
        assertEquals("Home", phone.text("tv_wifi_name"));
        assertEquals("断开连接", phone.text("tv_connect_or_disconnect"));
        assertEquals("72Mbps", phone.text("tv_wifi_most_speed"));
        assertEquals("192.168.1.100", phone.text("tv_wifi_ip"));
        assertEquals("Home", AppConfig.getInstance().wifiName);
    }

    @Test
    public void withNoNetworkConnectedTheSavedNameIsUnknown() {
        grantLocation();
        phone.network("Cafe", -70, "[ESS]", false);
        home();
        phone.click("ll_wlxq");
        // With nothing connected, the saved name is the app's fixed unknown-name text. The detail
        // screen still opens, on the only network in range, and offers to connect.
        assertEquals("未知", AppConfig.getInstance().wifiName);
        assertEquals("Cafe", phone.text("tv_wifi_name"));
        assertEquals("立即连接", phone.text("tv_connect_or_disconnect"));
    }

    @Test
    public void withNoNetworkInRangeTheListOpensNothing() {
        grantLocation();
        home();
        phone.click("ll_wlxq");
        // An empty scan list opens no activity, so MainActivity stays on top.
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void wifiOffShowsAToastAndGpsOffTheGuide() {
        grantLocation();
        // With Wi-Fi off the tap only shows a toast; the asserted text is exactly the string the
        // app uses.
        phone.wifiOn(false);
        home();
        phone.click("ll_wlxq");
        assertEquals("改功能需要开启WiFi", phone.toast());
        assertTrue(phone.top() instanceof MainActivity);

        phone.wifiOn(true);
        phone.gpsOn(false);
        // Taps on one view within 300 ms count once, so 400 ms pass before the second tap.
        phone.pass(400);
        phone.click("ll_wlxq");
        // With Wi-Fi on but GPS off, the same tap shows GpsGuideDialog instead.
        assertTrue(phone.dialog() instanceof GpsGuideDialog);
    }

    @Test
    public void aDeniedLocationShowsThePermissionGuide() {
        home();
        phone.click("ll_wlxq");
        phone.click("tv_sure");
        // Denying the request shows the permission guide text on screen and leaves MainActivity on
        // top.
        phone.answerPermissions(false);
        assertTrue(phone.screenText().contains("无法使用位置权限"));
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void connectingAnOpenNetworkReportsConnectedAndCloses() {
        grantLocation();
        phone.network("Cafe", -70, "[ESS]", false);
        home();
        phone.click("ll_wlxq");
        // Tapping connect on an open network saves a configuration for it. find throws
        // AssertionError when the configuration is missing, so this line is the check itself.
        phone.click("tv_connect_or_disconnect");
        find(wifi().getConfiguredNetworks(), "\"Cafe\"");

        // Marks Cafe connected (a second scan entry with the same SSID), then sends the system's
        // network-state broadcast with a CONNECTED NetworkInfo. idle() runs the receiver, which
        // closes the detail screen and shows the success toast.
        phone.network("Cafe", -70, "[ESS]", true);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
        phone.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        phone.idle();
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("连接成功", phone.toast());
    }

    /** The Wi-Fi manager WifiTools works on (it keeps the first one it got, for the process). */
    private WifiManager wifi() {
        // Used instead of the Phone's Wi-Fi manager so that assertions read the same manager the
        // app saved configurations into.
        return WifiTools.Companion.getInstance().getWifiManager();
    }

    @Test
    public void wifiToolsBuildsTheConfigurationTheSecurityNeeds() {
        // connectWifi is called directly with raw capability strings: an open network with a null
        // password, a WEP one and a WPA2 one.
        WifiTools tools = WifiTools.Companion.getInstance();
        tools.connectWifi("Open", "[ESS]", null);
        tools.connectWifi("Old", "[WEP]", "abc12");
        tools.connectWifi("Home", "[WPA2-PSK-CCMP]", "secret88");
        List<WifiConfiguration> saved = wifi().getConfiguredNetworks();
        WifiConfiguration open = find(saved, "\"Open\""), wep = find(saved, "\"Old\""), wpa = find(saved, "\"Home\"");
        // Open gives KeyMgmt.NONE. WEP puts the key in slot 0 wrapped in double quotes, so abc12
        // becomes "abc12". WPA2 gives WPA_PSK, with the quoted password as preSharedKey.
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals("\"abc12\"", wep.wepKeys[0]);
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals("\"secret88\"", wpa.preSharedKey);
    }

    /**
     * Returns the first configuration whose SSID equals the argument, otherwise fails the test.
     * The argument must include the double quotes, because SSIDs are compared exactly as stored.
     */
    private static WifiConfiguration find(List<WifiConfiguration> list, String ssid) {
        for (WifiConfiguration c : list) if (ssid.equals(c.SSID)) return c;
        throw new AssertionError("no network " + ssid);
    }

    @Test
    public void theTabShowsTheNewestSpeedAndTheGuideAd() {
        // Saved before the tab is built, so the first screen already shows it. The tab appends
        // mb/s to the stored down speed: "1.5" becomes "1.5mb/s".
        NetSpeedHistory.INSTANCE.saveHistory(new NetSpeedBean("1.5", "--", 9, "t1"));
        home();
        assertEquals("1.5mb/s", phone.text("tv_down_speed"));
        // After 500 ms the guide's ad has been added into fl_n_a.
        phone.pass(500);
        FrameLayout ad = phone.top().findViewById(R.id.fl_n_a);
        assertTrue("the guide's ad shows", ad.getChildCount() > 0);

        NetSpeedHistory.INSTANCE.saveHistory(new NetSpeedBean("7.25", "--", 9, "t2"));
        // The tab re-reads the newest history entry when this EventBus message arrives. idle()
        // then runs the queued main-thread work before the text is read.
        EventBus.getDefault().post(new MessageWrap("update_net_speed"));
        phone.idle();
        assertEquals("7.25mb/s", phone.text("tv_down_speed"));
    }

    @Test
    public void eachTileOpensItsScreen() {
        grantLocation();
        home();
        // Each row holds a view id name, the activity it should open, and the expected "type"
        // extra, where -1 means the extra is not checked. The three NetSpeedActivity test rows
        // differ only by type 1, 2 and 3.
        Object[][] tiles = {
                {"tv_wfbb", WifiBodyguardActivity.class, -1}, {"ll_prevent_rub_net", PreventRubNetActivity.class, -1},
                {"iv_setting", MineJZActivity.class, -1}, {"ll_net_speed", NetSpeedActivity.class, -1},
                {"rl_spcs", NetSpeedActivity.class, 1}, {"rl_yxcs", NetSpeedActivity.class, 2},
                {"rl_gwcs", NetSpeedActivity.class, 3}, {"ll_lscs", NetSpeedHistoryJZActivity.class, -1},
                {"ll_password", WifiPasswordJZActivity.class, -1}, {"ll_wfpj", SignalEnhancementActivity.class, -1}};
        for (Object[] tile : tiles) {
            phone.click((String) tile[0]);
            Activity opened = phone.top();
            // The id name is the failure message, so a mismatch names the tile.
            assertEquals((String) tile[0], tile[1], opened.getClass());
            if ((int) tile[2] >= 0) assertEquals((int) tile[2], opened.getIntent().getIntExtra("type", -1));
            // pass() idles, so Phone.follow pops the finished activity and resumes MainActivity.
            // The 400 ms also clear the tap guard before the next tile.
            opened.finish();
            phone.pass(400);
        }
    }

    @Test
    public void theScansReachTheirResults() {
        grantLocation();
        phone.network("Home", -45, "[WPA2-PSK-CCMP]", true);
        home();
        phone.click("ll_prevent_rub_net");
        // The scan finishes on timers or background work, so waitFor polls with real sleeps for up
        // to 8 s.
        assertTrue(phone.waitFor(() -> phone.top() instanceof PreventRubNetTwoActivity, 8000));
        // The result text ends with the connected network's name.
        assertTrue(phone.text("tv_result_content").endsWith("Home"));
        phone.top().finish();
        phone.pass(400);
        phone.click("tv_wfbb");
        assertTrue(phone.waitFor(() -> phone.top() instanceof WifiBodyguardTwoActivity, 8000));
    }

    @Test
    public void theSignalBoostEndsOnTheFinishScreen() {
        grantLocation();
        phone.start(new Intent(phone.app(), SignalEnhancementActivity.class));
        // The boost takes up to 15 s of real and looper time before FinishActivity opens; its
        // title is the app's fixed finish text.
        assertTrue(phone.waitFor(() -> phone.top() instanceof FinishActivity, 15000));
        assertEquals("信号增强完成", phone.text("tv_finish_title"));
    }
}
