package com.sc.wifi.yaomaster.bean

/** The battery as the last ACTION_BATTERY_CHANGED told it. */
class BatteryEQLChangeEvent {
    var batteryVoltage = ""
    var batteryTem = ""
    var status = 0
    var percent = 0
    var batteryPercent = ""
    var batteryHealth = 0
}
