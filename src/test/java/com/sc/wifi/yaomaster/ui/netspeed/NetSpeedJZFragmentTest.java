package com.sc.wifi.yaomaster.ui.netspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.sc.wifi.yaomaster.ui.main.NetSpeedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.netspeed.NetSpeedHistory;
import shell.Phone;
import shell.StandIns;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedJZFragmentTest {
    @Rule
    public final StandIns standIns = new StandIns();
    private final Phone phone = new Phone();

    @Test
    public void aSpeedTestAgainstTheStandInServerSavesItsResult() {
        phone.network("Home", -45, "[WPA2-PSK-CCMP]", true);
        phone.start(new Intent(phone.app(), NetSpeedActivity.class));
        phone.click("tv_net_speed_start");
        System.out.println("dialog " + phone.dialog());
        phone.click("tv_sure");
        System.out.println("answered " + phone.answerPermissions(true));
        System.out.println("toast " + phone.toast() + " screen " + phone.screenText());
        assertTrue(phone.waitFor(() -> !NetSpeedHistory.INSTANCE.loadHistory().isEmpty(), 30000));
        NetSpeedBean result = NetSpeedHistory.INSTANCE.loadHistory().get(0);
        assertTrue(result.getDownSpeed(), Double.parseDouble(result.getDownSpeed()) > 0);
    }
}
