/*
 * Callback contract for Wi-Fi scanning: scan start and finish, radio on or off, new network lists
 * and connection changes.
 */
package app.wifi.module.module.callback;

import com.sc.wifi.yaomaster.wificore.WifiInfo;

import java.util.List;

public interface WifiScanListener {
    void onScanStarted();
    void onScanFinished();
    void onWifiStateChanged(boolean enabled);
    void onWifiListUpdated(List<WifiInfo> wifiList);
    void onConnectionChanged(boolean connected);
}
