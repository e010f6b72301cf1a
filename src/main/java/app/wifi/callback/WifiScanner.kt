/*
 * Turns Wi‑Fi scan results into a shared list of WifiInfo entries and reports them to one stored
 * WifiObserver. startWifi must run first: it stores the observer and caches the WifiManager. If
 * Wi‑Fi is on and both location permissions are held, it calls scanWifi; otherwise it reports
 * Wi‑Fi off or permission denied. scanWifi drops empty and repeated SSIDs, rebuilds wifiInfoList
 * through updateWifiList, and hands that same list object to the observer.
 */
package app.wifi.callback

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.sc.wifi.yaomaster.app.JZMyApplication
import com.sc.wifi.yaomaster.wificore.WifiInfo

object WifiScanner {

    @JvmField
    var wifiManager: WifiManager? = null
    @JvmField
    var wifiObserver: WifiObserver? = null

    @JvmField
    val wifiInfoList: MutableList<WifiInfo> = ArrayList()

    private fun updateWifiList(scanResults: List<ScanResult>) {
        val tempList = mutableListOf<WifiInfo>()
        val wifiInfo = wifiManager!!.connectionInfo
        for (scanResult in scanResults) {
            val wiFiInfo = WifiInfo()
            wiFiInfo.setSsid(scanResult.SSID)
            wiFiInfo.setNote("无效字段")
            wiFiInfo.setCapabilities(scanResult.capabilities)

            // calculateSignalLevel maps RSSI to 0..numLevels-1, so this gives 0 to 4 bars and the
            // next line gives 0 to 99.
            wiFiInfo.setSignalLevel(
                WifiManager.calculateSignalLevel(scanResult.level, 5)
            )
            wiFiInfo.setSignalPercent(WifiManager.calculateSignalLevel(scanResult.level, 100))
            wiFiInfo.setFrequency(scanResult.frequency)
            wiFiInfo.setScanResult(scanResult)

            val stringBuffer = StringBuilder()
            // WPA is checked before WEP, so capabilities naming both are labelled WPA/WPA2;
            // matching is case-sensitive, so only all-upper or all-lower spellings count.
            if (scanResult.capabilities.contains("WPA", false) || scanResult.capabilities.contains(
                    "wpa", false
                )
            ) {
                wiFiInfo.setEncryptionDescription("需要密码的WIFI")
                stringBuffer.append("WPA/WPA2")
            } else if (scanResult.capabilities.contains("WEP", false) || scanResult.capabilities.contains(
                    "wep", false
                )
            ) {
                wiFiInfo.setEncryptionDescription("需要密码的WIFI")
                stringBuffer.append("WEP")
            } else {
                wiFiInfo.setEncryptionDescription("无需密码的WIFI")
                stringBuffer.append("开放WIFI")
            }
            wiFiInfo.setInRange(true)
            wiFiInfo.setSecurityType(stringBuffer.toString())
            tempList.add(wiFiInfo)
            // A scanned network counts as connected when it matches the current, fully associated connection
            if (wifiInfo != null && scanResult.SSID == WifiHelper.stripQuotes(wifiInfo.ssid) && wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                wiFiInfo.setConnected(true)
            } else {
                wiFiInfo.setConnected(false)
            }
            wiFiInfo.setBssid(scanResult.BSSID)
            // Requires WifiInfo to be comparable; once the last entry is added, the list is in
            // that natural order.
            tempList.sort()
        }
        wifiInfoList.clear()
        wifiInfoList.addAll(tempList)
    }

    private fun hasPermission(permission: String): Boolean {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
            JZMyApplication.getAppContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
                )
    }

    /**
     * Returns true only when every permission is granted; an empty argument list returns true.
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (!hasPermission(permission)) {
                return false
            }
        }
        return true
    }

    fun startWifi(
        context: Context,
        wiFiObserver: WifiObserver
    ) {
        this.wifiObserver = wiFiObserver
        if (wifiManager == null) {
            wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
        if (wifiManager!!.isWifiEnabled) {
            wiFiObserver.onWifiEnabledChanged(true)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // On Android O and later the first scan only runs with GPS enabled
                if (wifiInfoList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Once wifiInfoList has entries, later refreshes skip this GPS check.
                    if (!LocationChecker.isGpsEnabled()) {
                        wifiObserver!!.onGpsDisabled()
                    } else {
                        scanWifi()
                    }
                } else {
                    scanWifi()
                }
            } else {
                wifiObserver!!.onPermissionDenied()
            }
        } else {
            wiFiObserver.onWifiEnabledChanged(false)
        }
    }

    private fun scanWifi() {
        // startScan only requests a scan; scanResults returns the latest results the system holds,
        // which may predate this request.
        wifiManager!!.startScan()
        val scanResults = wifiManager!!.scanResults
        val filteredResults = filterDuplicateSsid(scanResults)
        Log.e("wifi list ", "refresh = $filteredResults")
        // On an empty result the observer gets a fresh empty list, and wifiInfoList keeps its
        // previous entries.
        if (filteredResults.isEmpty()) {
            this.wifiObserver!!.onScanResults(mutableListOf())
        } else {
            this.updateWifiList(filteredResults)
            this.wifiObserver!!.onScanResults(wifiInfoList)
        }
    }

    // Keeps the first result of each non-empty SSID
    fun filterDuplicateSsid(oldSr: List<ScanResult>): List<ScanResult> {
        val results = mutableListOf<ScanResult>()
        for (sRk in oldSr) {
            // Example: SSIDs [A, "", A, B] give [first A, B]; a later duplicate is dropped even if
            // its BSSID differs.
            if (TextUtils.isEmpty(sRk.SSID)) continue
            if (!containsSsid(results, sRk.SSID)) {
                results.add(sRk)
            }
        }
        return results
    }

    fun containsSsid(sr: List<ScanResult>, name: String): Boolean {
        for (i in sr.indices) {
            if (TextUtils.isEmpty(sr[i].SSID)) continue
            if (sr[i].SSID == name) return true
        }
        return false
    }
}
