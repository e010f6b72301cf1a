package app.wifi.callback

import com.sc.wifi.yaomaster.wificore.WifiInfo

/** Told what WifiScanner.startWifi finds. */
interface WifiObserver {
    fun onWifiEnabledChanged(open: Boolean)

    fun onGpsDisabled()

    fun onPermissionDenied()

    fun onScanResults(list: MutableList<WifiInfo>)

    /** The GPS guide can close (location got switched on). */
    fun onDialogStateChanged(dismiss: Boolean) {}
}
