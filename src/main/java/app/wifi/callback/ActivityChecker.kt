/*
 * Builds a NetworkState snapshot of the active connection from AdData. A connected network yields
 * its info and a display SSID, with needLocation flagged when the SSID cannot be read; any other
 * case is marked disconnected.
 */
package app.wifi.callback

import android.net.NetworkInfo
import android.os.Build

internal object ActivityChecker {
    fun networkState(): NetworkState {
        val state = NetworkState()
        val info: NetworkInfo? = AdData.activeNetworkInfo()
        if (info != null && info.detailedState == NetworkInfo.DetailedState.CONNECTED) {
            state.connected = true
            state.detailedState = NetworkInfo.DetailedState.CONNECTED
            state.networkInfo = info
            val ssid: String? = AdData.ssid()
            if (ssid != null) {
                // A reported "unknown ssid" keeps that text. Only on API 26 and later with GPS off
                // is needLocation set.
                if (!ssid.contains("unknown ssid")) {
                    state.ssidText = AdData.normalizeSsid(ssid)
                } else {
                    state.ssidText = "unknown ssid"
                    if (Build.VERSION.SDK_INT >= 26 && !LocationChecker.isGpsEnabled()) {
                        state.needLocation = true
                    }
                }
            } else {
                // A null SSID gets a fixed placeholder label instead.
                state.ssidText = "未知WiFi"
            }
            state.available = false
        } else {
            // Without an active network, or when it is not fully connected, ssidText and
            // needLocation are left as they were.
            state.connected = false
            state.detailedState = NetworkInfo.DetailedState.DISCONNECTED
            state.networkInfo = null
        }
        return state
    }
}
