/*
 * Reads Wi-Fi state through the context from JZMyApplication: the connected network's SSID, the
 * saved configuration matching an SSID, and a connected Wi-Fi NetworkInfo. currentSsid asks
 * WifiManager first and falls back to the extra info from activeNetworkInfo. Names are compared
 * and returned with one pair of surrounding double quotes removed. Nothing is kept between calls.
 * Exceptions inside currentSsid and findConfiguration are swallowed, giving an empty string or
 * null.
 */
package app.wifi.callback

import android.Manifest
import android.content.Context.CONNECTIVITY_SERVICE
import android.content.Context.WIFI_SERVICE
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.sc.wifi.yaomaster.app.JZMyApplication

object WifiHelper {
    fun currentSsid(): String {
        // Stays empty when no source yields a name or an exception is thrown.
        var ssid = ""
        try {
            val wifiManager =
                JZMyApplication.getAppInstance().applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val networkInfo = activeNetworkInfo()
            // The "<unknown ssid>" placeholder counts as absent, so the NetworkInfo fallback is
            // tried instead.
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid) && wifiInfo.ssid != "<unknown ssid>") {
                ssid = wifiInfo.ssid
            } else if (networkInfo != null) {
                if (!TextUtils.isEmpty(networkInfo.extraInfo)) {
                    ssid = networkInfo.extraInfo
                }
            }
            // A quoted name such as "\"Home\"" becomes Home; unquoted names pass through
            // unchanged.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
        } catch (e: java.lang.Exception) {
        }
        return ssid
    }

    /**
     * Null becomes empty, and only a matched pair is removed, so "\"Home" is returned unchanged.
     */
    fun stripQuotes(str: String?): String {
        var result = str ?: ""
        if (result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length - 1)
        }
        return result
    }

    fun findConfiguration(ssid: String?): WifiConfiguration? {
        val wifiManager =
            JZMyApplication.getAppInstance().applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        // Saved networks are read only when fine location is granted; otherwise null is returned
        // without querying.
        if (ContextCompat.checkSelfPermission(
                JZMyApplication.getAppInstance().applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                val networks = wifiManager.configuredNetworks
                if (networks != null) {
                    for (network in networks) {
                        if (network == null || network.SSID == null) {
                            continue
                        }
                        // Both sides are unquoted, so "Home" matches a stored "\"Home\"". A null
                        // ssid becomes empty and matches only an empty stored SSID. The first
                        // match in list order wins.
                        if (stripQuotes(ssid) == stripQuotes(network.SSID)) {
                            return network
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        }
        return null
    }

    // Converts a little-endian IPv4 int into dotted notation
    fun intToIp(addr: Int): String {
        // The lowest byte comes first: 0x0100A8C0 gives 192.168.0.1. Masking after each arithmetic
        // shift keeps every part within 0–255, even for negative ints.
        return (addr and 0xFF).toString() + "." + (
                addr shr 8 and 0xFF) + "." + (
                addr shr 16 and 0xFF) + "." + (
                addr shr 24 and 0xFF)
    }

    /**
     * Returns the first Wi-Fi NetworkInfo whose state is CONNECTED, or null when none is.
     */
    fun activeNetworkInfo(): NetworkInfo? {
        // Below API 21 only the single TYPE_WIFI entry is queried; from API 21 onward allNetworks
        // is scanned.
        if (Build.VERSION.SDK_INT < 21) {
            val connectivityManager =
                JZMyApplication.getAppInstance()
                    .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (ni != null && ni.detailedState == NetworkInfo.DetailedState.CONNECTED) {
                return ni
            }
        } else {
            val connectivityManager =
                JZMyApplication.getAppInstance()
                    .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networks = connectivityManager.allNetworks
            // Networks with other transports fail the type check and are skipped; the first
            // connected Wi-Fi in allNetworks order is returned.
            for (network in networks) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo != null
                    && networkInfo.type == ConnectivityManager.TYPE_WIFI
                    && networkInfo.detailedState == NetworkInfo.DetailedState.CONNECTED
                ) {
                    return networkInfo
                }
            }
        }
        return null
    }
}
