package app.device.system.info.callback

/** Told by the Wi-Fi detail screen how connecting went: "CONNECTED" or "DISCONNECTED". */
interface StatusListener {
    fun onStatusChanged(status: String)
}
