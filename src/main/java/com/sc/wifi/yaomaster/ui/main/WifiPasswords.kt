package com.sc.wifi.yaomaster.ui.main

import app.device.system.info.util.KeyStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sc.wifi.yaomaster.bean.PasswordInfo

/** The saved Wi-Fi passwords, kept on the device as one JSON list, in the order they were added. */
object WifiPasswords {
    private const val KEY = "wifi_password_list"

    fun all(): MutableList<PasswordInfo> {
        val json = KeyStore.getString(KEY)
        if (json.isNullOrEmpty()) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<PasswordInfo>>() {}.type)
    }

    fun get(id: Long): PasswordInfo? = all().find { it.id == id }

    /** Adds a new entry (id -1) under a new id, or replaces the entry with the same id. */
    fun save(name: String, password: String, id: Long): PasswordInfo {
        val list = all()
        val saved = PasswordInfo(if (id == -1L) (list.maxOfOrNull { it.id } ?: 0) + 1 else id, name, password)
        val index = list.indexOfFirst { it.id == saved.id }
        if (index >= 0) list[index] = saved else list.add(saved)
        KeyStore.put(KEY, Gson().toJson(list))
        return saved
    }

    fun delete(id: Long) {
        KeyStore.put(KEY, Gson().toJson(all().filter { it.id != id }))
    }
}
