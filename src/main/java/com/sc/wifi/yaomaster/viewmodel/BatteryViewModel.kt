/*
 * Tracks battery and charger state and publishes it to the UI through LiveData. The constructor
 * registers one inner receiver on the application context for battery and power broadcasts. Its
 * callback turns each broadcast into event objects and posts them to the three public LiveData
 * fields. The latest charge percentage is kept in a field, so power-connected events can reuse it.
 * The receiver stays registered until onCleared removes it.
 */
package com.sc.wifi.yaomaster.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sc.wifi.yaomaster.bean.BatteryEQLChangeEvent
import com.sc.wifi.yaomaster.bean.BatteryEQLConnectEvent
import java.text.DecimalFormat

/**
 * 电池数据ViewModel
 *
 * @property percent Int
 * @property batteryBroadcastReceiver com.sc.wifi.yaomaster.viewmodel.BatteryViewModel.BatteryBroadcastReceiver
 * @property batteryChangeEventMutableLiveData MutableLiveData<BatteryEQLChangeEvent>
 * @property batteryConnectEventMutableLiveData MutableLiveData<BatteryEQLConnectEvent>
 */
class BatteryViewModel(private val mApp: Application) : AndroidViewModel(mApp) {
    /**
     * Last battery level in whole percent. Only the ACTION_BATTERY_CHANGED branch writes it, and
     * connect events read it; it stays 0 until that broadcast first arrives.
     */
    private var percent: Int = 0

    /**
     * The same instance is passed to register and unregister; being inner, it writes this
     * ViewModel's fields directly.
     */
    private val batteryBroadcastReceiver = BatteryBroadcastReceiver()

    /**
     * Gets a full snapshot on every battery-changed broadcast: voltage, temperature, status,
     * percent and health.
     */
    val batteryChangeEventMutableLiveData = MutableLiveData<BatteryEQLChangeEvent>()

    /**
     * Posted from three branches: disconnect, connect, and every battery-changed broadcast, so
     * connection state is refreshed even without power broadcasts.
     */
    val batteryConnectEventMutableLiveData = MutableLiveData<BatteryEQLConnectEvent>()

    /**
     * Only ever posted true, on power connected; nothing here posts false.
     */
    val chargeEventLiveData = MutableLiveData<Boolean>()

    init {
        // The receiver is tied to the application context, which outlives this ViewModel, so
        // onCleared must unregister it.
        registerReceiver(mApp)
    }

    private fun registerReceiver(application: Application) {
        //注册电量广播接收器
        val filter =
            IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED) //电量改变
        filter.addAction("android.intent.action.BATTERY_LOW") //电量低
        filter.addAction("android.intent.action.BATTERY_OKAY") //电量从低到正常
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED") //设备充电
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED") //设备断开充电
        filter.addAction("android.intent.action.POWER_USAGE_SUMMARY")
        // The sticky battery intent this call returns is ignored; the data arrives through
        // onReceive instead.
        application.registerReceiver(batteryBroadcastReceiver, filter)
    }

    override fun onCleared() {
        super.onCleared()
        try {
            // Any exception from unregistering is swallowed, so clearing never throws from here.
            mApp.unregisterReceiver(batteryBroadcastReceiver)
        } catch (e: Exception) {
        }
    }

    inner class BatteryBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Any action not matched below is ignored.
            when (intent.action) {
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                    // Only isConnected is set; the other fields keep the defaults of
                    // BatteryEQLConnectEvent.
                    batteryConnectEventMutableLiveData.postValue(
                        BatteryEQLConnectEvent(
                            false
                        )
                    )
                }
                Intent.ACTION_BATTERY_LOW -> Log.d("BatteryState", "ACTION_BATTERY_LOW")
                Intent.ACTION_BATTERY_OKAY -> Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")

                    //获取充电方式
                    val batteryIntent =
                        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent
                    // Passing a null receiver returns the current sticky battery intent without
                    // registering anything; if that is null, the connect intent itself is read. A
                    // missing plugged extra yields 1.
                    val plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1)
                    // This only logs; any other plugged value falls through silently.
                    when (plugged) {
                        BatteryManager.BATTERY_PLUGGED_AC -> Log.d(
                            "BatteryState",
                            "充电方式=BATTERY_PLUGGED_AC"
                        )
                        BatteryManager.BATTERY_PLUGGED_USB -> Log.d(
                            "BatteryState",
                            "充电方式=BATTERY_PLUGGED_USB"
                        )
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> Log.d(
                            "BatteryState",
                            "充电方式=BATTERY_PLUGGED_WIRELESS"
                        )
                    }


                    //获取电池健康度
                    val batteryHealth =
                        batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    //获取电池温度
                    val temperature =
                        "" + (batteryIntent.getIntExtra(
                            BatteryManager.EXTRA_TEMPERATURE,
                            0
                        ) / 10).toString()

                    // percent comes from the latest battery-changed broadcast, so it may lag
                    // behind or still be 0.
                    val event = BatteryEQLConnectEvent()
                    event.isConnected = true
                    event.conncectType = plugged
                    event.percent = percent
                    event.batteryHealth = batteryHealth
                    event.batteryTem = temperature
                    batteryConnectEventMutableLiveData.postValue(event)
                    chargeEventLiveData.postValue(true)
                }
                Intent.ACTION_BATTERY_CHANGED -> {
                    val eventC = BatteryEQLChangeEvent()

                    //获取电池电压
                    val voltage = intent.getIntExtra("voltage", 0)
                    //保留一位小数点
                    val f = "#0.0"
                    val df = DecimalFormat(f)
                    eventC.batteryVoltage = df.format(voltage.div(1000.toDouble())) + "V"

                    //获取电池类型
                    val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                    Log.d("BatteryState", "technology=$technology")

                    //获取电池温度
                    val temperature = intent.getIntExtra("temperature", 0)
                    Log.d("BatteryState", "temperature=$temperature")
                    // Same tenths-to-degrees truncation as the connect branch.
                    eventC.batteryTem = "" + (temperature / 10).toString()

                    //获取充电状态
                    val status = intent.getIntExtra("status",1)
                    eventC.status = status
                    Log.d("BatteryState", "status=$status")

                    //获取电池电量
                    val level = intent.getIntExtra("level", 0)
                    Log.d("BatteryState", "level=$level")
                    val scale = intent.getIntExtra("scale", 0)
                    Log.d("BatteryState", "scale=$scale")
                    // toInt truncates the fraction. For example, level 50 and scale 200 give 50 /
                    // 200 * 100 = 25.
                    val levelPercent = (level / scale.toFloat() * 100).toInt()
                    // Stored so later power-connected events can report a level.
                    percent = levelPercent
                    Log.d("BatteryState", "levelPercent=$levelPercent%")
                    eventC.percent = levelPercent
                    eventC.batteryPercent = levelPercent.toString() + "%"

                    //获取电池健康度
                    val batteryHealth =
                        intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    eventC.batteryHealth = batteryHealth
                    // This only logs; the raw health code is what the event carries.
                    when (batteryHealth) {
                        BatteryManager.BATTERY_HEALTH_GOOD -> Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                        BatteryManager.BATTERY_HEALTH_DEAD -> Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                        BatteryManager.BATTERY_HEALTH_COLD -> Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                    }
                    // The change event is posted before the connect event built below.
                    batteryChangeEventMutableLiveData.postValue(eventC)

                    val event = BatteryEQLConnectEvent()
                    // Connection is inferred from the charging status rather than the plugged
                    // extra, so a full battery counts as connected.
                    event.isConnected =
                        status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                    // A missing plugged extra defaults to BATTERY_PLUGGED_AC here.
                    event.conncectType =
                        intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                    event.percent = percent
                    event.batteryHealth = batteryHealth
                    event.batteryTem = "" + (temperature / 10).toString()
                    // A BATTERY_CHANGED that follows POWER_CONNECTED posts a new connect event
                    // with conncectType read from this broadcast's plugged extra.
                    // postValue keeps only the latest value if several are posted before observers
                    // run.
                    batteryConnectEventMutableLiveData.postValue(event)
                }
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager", "receiver")
                }
                // This only logs; no event is posted.
                Intent.ACTION_POWER_USAGE_SUMMARY -> Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
            }
        }
    }

}
