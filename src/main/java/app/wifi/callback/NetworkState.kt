/*
 * Mutable holder for Wi‑Fi connection state, with every field starting as false or null, plus a
 * one-line text form.
 */
package app.wifi.callback

import android.net.NetworkInfo

class NetworkState {
    var available = false

    var enabled = false

    var connected = false

    var detailedState: NetworkInfo.DetailedState? = null

    var networkInfo: NetworkInfo? = null

    var ssid: String? = null

    var bssid: String? = null

    override fun toString(): String {
        // The text form leaves out available and enabled, and it labels networkInfo as wifiInfo.
        val sb = StringBuffer()
        sb.append("isConnected : $connected")
            .append(" detailedState : $detailedState")
            .append(" wifiInfo : $networkInfo")
            .append(" ssid : $ssid")
            .append(" bssid : $bssid")
        return sb.toString()
    }
}
