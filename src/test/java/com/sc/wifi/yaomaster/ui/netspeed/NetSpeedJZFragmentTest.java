/*
 * Tests the speed test screen NetSpeedActivity and the history screen, which both use
 * NetSpeedHistory.INSTANCE as their store. setUp only grants location, and each test sets the
 * network itself. The tests cover a full run, a run with no network, cancelling with back, history
 * order and clearing, and the cap of 20 entries.
 */
package com.sc.wifi.yaomaster.ui.netspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.ui.main.NetSpeedActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.netspeed.NetSpeedHistory;
import shell.Phone;
import shell.StandIns;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedJZFragmentTest {
    @Rule
    public final StandIns standIns = new StandIns();
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        phone.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void aSpeedTestAgainstTheStandInServerSavesItsResult() {
        phone.network("Home", -45, "[WPA2-PSK-CCMP]", true);
        // The connected network makes the phone online. The type 2 extra picks the mode whose
        // title is asserted next.
        phone.start(new Intent(phone.app(), NetSpeedActivity.class).putExtra("type", 2));
        assertEquals("游戏测速", phone.text("tv_net_speed_title"));
        phone.click("tv_net_speed_start");
        // The run takes real time on background work, so the test waits up to 30 s for the first
        // saved result.
        assertTrue(phone.waitFor(() -> !NetSpeedHistory.INSTANCE.loadHistory().isEmpty(), 30000));
        NetSpeedBean result = NetSpeedHistory.INSTANCE.loadHistory().get(0);
        // The down speed is stored as a decimal string above 0, and this screen shows it with MB/s
        // appended.
        assertTrue(result.getDownSpeed(), Double.parseDouble(result.getDownSpeed()) > 0);
        assertEquals(result.getDownSpeed() + "MB/s", phone.text("tv_net_speed_value"));
        assertEquals("重新测速", phone.text("tv_net_speed_start"));
    }

    @Test
    public void withoutANetworkItOnlySaysSo() {
        // online(false) removes the active network's capabilities. The start tap then only toasts,
        // and the button keeps its start label.
        phone.online(false);
        phone.start(new Intent(phone.app(), NetSpeedActivity.class));
        phone.click("tv_net_speed_start");
        assertEquals("当前无网络，请连接网络", phone.toast());
        assertEquals("开始测速", phone.text("tv_net_speed_start"));
    }

    @Test
    public void backDuringATestCancelsIt() {
        phone.network("Home", -45, "[WPA2-PSK-CCMP]", true);
        phone.start(new Intent(phone.app(), NetSpeedActivity.class));
        phone.click("tv_net_speed_start");
        // Back during the run closes the screen; after 3 s the history is still empty, so the
        // cancelled run saved nothing.
        phone.back();
        phone.pass(3000);
        assertTrue(NetSpeedHistory.INSTANCE.loadHistory().isEmpty());
    }

    @Test
    public void theHistoryListsNewestFirstAndClears() {
        // The entries are saved oldest first, yet the list shows newer above older, which the text
        // positions check.
        NetSpeedHistory.INSTANCE.saveHistory(new NetSpeedBean("1.0", "--", 5, "older"));
        NetSpeedHistory.INSTANCE.saveHistory(new NetSpeedBean("2.0", "--", 6, "newer"));
        phone.start(new Intent(phone.app(), NetSpeedHistoryJZActivity.class));
        RecyclerView list = phone.top().findViewById(R.id.rv_history);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(phone.screenText().indexOf("newer") < phone.screenText().indexOf("older"));
        // Clearing empties the adapter and shows the empty-history text.
        phone.click("tv_history_clear");
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(phone.screenText().contains("暂无测速记录"));
    }

    @Test
    public void theHistoryKeepsTheNewest20() {
        // 25 saves, t0 to t24. Only the newest 20 remain, newest first: index 0 is t24, index 19
        // is t5, and t0 to t4 are dropped.
        for (int i = 0; i < 25; i++) NetSpeedHistory.INSTANCE.saveHistory(new NetSpeedBean(i + ".0", "--", 1, "t" + i));
        List<NetSpeedBean> history = NetSpeedHistory.INSTANCE.loadHistory();
        assertEquals(20, history.size());
        assertEquals("t24", history.get(0).getTime());
        assertEquals("t5", history.get(19).getTime());
    }
}
