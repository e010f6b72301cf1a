/*
 * Keeps a newest-first list of up to 20 speed results as one JSON string under a single KeyStore
 * key, converted to and from JSON with Gson.
 */
package app.netspeed

import app.device.system.info.util.KeyStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sc.wifi.yaomaster.ui.netspeed.NetSpeedBean

object NetSpeedHistory {

    // Newest entry first, at most 20 entries kept
    fun saveHistory(netSpeedBean: NetSpeedBean) {
        val data = loadHistory()
        // With 20 entries stored, the last and oldest is dropped before the new one goes to the
        // front, so the count stays at 20.
        if (data.size >= 20) {
            data.removeAt(data.size - 1)
            data.add(0, netSpeedBean)
        } else {
            data.add(0, netSpeedBean)
        }
        KeyStore.put("net_speed_history_list", Gson().toJson(data))
    }

    fun clearHistory() {
        KeyStore.put("net_speed_history_list", "")
    }

    fun loadHistory(): MutableList<NetSpeedBean> {
        val string = KeyStore.getString("net_speed_history_list")
        // A null or empty stored string, as written by clearHistory, yields a fresh empty list.
        if (string.isNullOrEmpty()) {
            return mutableListOf()
        }
        val data = Gson().fromJson<MutableList<NetSpeedBean>>(
            string,
            object : TypeToken<MutableList<NetSpeedBean>>() {}.type
        )
        if (null != data && data.size > 0) {
            return data
        }
        return mutableListOf()
    }
}
