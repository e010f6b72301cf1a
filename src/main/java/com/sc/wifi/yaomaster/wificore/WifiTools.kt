/*
 * Connects to, disables or forgets Wi-Fi networks through the system WifiManager, held by one
 * lazily created shared instance tied to the application context. connectWifi looks up a saved
 * network by its SSID with quotes stripped and enables it. When no saved entry exists, it maps the
 * scan capabilities string to a cipher type, builds a new configuration, adds it and enables it.
 * unConnectWifi does the same lookup, then either removes the entry or disables it.
 */
package com.sc.wifi.yaomaster.wificore

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import app.device.system.info.util.LogUtils
import app.device.system.info.util.ToastUtils
import com.sc.wifi.yaomaster.app.JZMyApplication

@SuppressLint("MissingPermission")
class WifiTools {

    companion object {
        /**
         * SYNCHRONIZED lazy initialisation creates the instance once, so concurrent first callers
         * all receive the same object.
         */
        val instance: WifiTools by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiTools()
        }
    }

    val TAG = "wifi操作"

    val context = JZMyApplication.instance().applicationContext;

    val wifiManager: WifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE) as WifiManager

    /**
     * Any saved entry with the same quoted SSID is removed and the list saved before the new
     * config is returned, so the new config is the only one kept for that name.
     */
    private fun createWifiConfig(SSID: String, password: String, type: WifiCapability): WifiConfiguration {
        val config = WifiConfiguration()

        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()

        // WifiConfiguration expects the SSID in double quotes, so Home becomes "Home", the same
        // form matched against saved entries below.
        config.SSID = "\"" + SSID + "\""
        var tempConfig: WifiConfiguration? = null
        val existingConfigs = wifiManager.configuredNetworks
        for (existingConfig in existingConfigs) {
            if (existingConfig.SSID == "\"" + SSID + "\"") {
                LogUtils.d(existingConfig.SSID)
                tempConfig = existingConfig
                break
            }
        }

        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId)
            wifiManager.saveConfiguration()
        }

        // Key management is set only in these three branches; any other type leaves the cleared
        // bit sets empty.
        if (type == WifiCapability.WIFI_CIPHER_NO_PASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else if (type == WifiCapability.WIFI_CIPHER_WEP) {
            config.hiddenSSID = true
            config.wepKeys[0] = "\"" + password + "\""
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            config.wepTxKeyIndex = 0
        } else if (type == WifiCapability.WIFI_CIPHER_WPA) {
            // The passphrase is quoted so it is read as ASCII text; TKIP and CCMP are both allowed
            // for group and pairwise ciphers.
            config.preSharedKey = "\"" + password + "\""
            config.hiddenSSID = true
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED
        }

        return config
    }

    /**
     * WEP is checked before PSK, so [WPA2-PSK-CCMP][ESS] maps to WPA, and a string with neither
     * maps to no password.
     */
    private fun getCipherType(capabilities: String): WifiCapability {
        if (capabilities.contains("WEP"))
            return WifiCapability.WIFI_CIPHER_WEP
        else if (capabilities.contains("PSK"))
            return WifiCapability.WIFI_CIPHER_WPA
        else if (capabilities.contains("WPS"))
            return WifiCapability.WIFI_CIPHER_NO_PASS
        else
            return WifiCapability.WIFI_CIPHER_NO_PASS
    }

    @SuppressLint("MissingPermission")
    fun unConnectWifi(ssid: String?, capabilities: String?, isClear: Boolean? = false) {
        var tempConfig: WifiConfiguration? = null
        val existingConfigs = wifiManager.configuredNetworks
        for (existingConfig in existingConfigs) {
            // Saved SSIDs carry quotes, so they are stripped before comparing with the plain ssid;
            // the first match wins.
            if (existingConfig.SSID.replace("\"", "") == ssid) {
                LogUtils.d(existingConfig.SSID)
                tempConfig = existingConfig
                break
            }
        }
        // The found entry is removed when isClear is true; otherwise it is disabled, and the
        // device disconnects if it is the current network.
        if (isClear!!) {
            if (tempConfig != null)
                wifiManager.removeNetwork(tempConfig.networkId)
        } else if (tempConfig != null) {
            wifiManager.disableNetwork(tempConfig.networkId)
            if (wifiManager.connectionInfo?.networkId == tempConfig.networkId)
                wifiManager.disconnect()
        }
    }

    @SuppressLint("MissingPermission")
    fun connectWifi(ssid: String?, capabilities: String?, password: String? = null) {

        var tempConfig: WifiConfiguration? = null
        val existingConfigs = wifiManager.configuredNetworks
        for (existingConfig in existingConfigs) {
            if (existingConfig.SSID.replace("\"", "") == ssid) {
                LogUtils.d(existingConfig.SSID)
                tempConfig = existingConfig
                break
            }
        }

        // In both branches b holds enableNetwork's result, and passing true asks the system to
        // disable other networks. When a new config is built, a null ssid, password or
        // capabilities becomes an empty string.
        val b = if (tempConfig != null) {//已经存在走已有的
            LogUtils.d(tempConfig.networkId.toString())
            wifiManager.enableNetwork(tempConfig.networkId, true)
        } else {//不存在走创建
            val config = createWifiConfig(ssid ?: "", password ?: "", getCipherType(capabilities
                    ?: ""))
            val wcgID = wifiManager.addNetwork(config)
            wifiManager.enableNetwork(wcgID, true)
        }
        // Only a false result shows the failure toast; true means the request was accepted, not
        // that the link is up.
        if (!b) {
            ToastUtils.show("连接失败")
        }
    }
}
