package com.sc.wifi.yaomaster.bean

/** A charger plugged in or out, with the battery's state then. */
class BatteryEQLConnectEvent(var isConnected: Boolean = false) {
    var conncectType = 0
    var percent = 0
    var batteryHealth = 0
    var batteryTem = ""
}
