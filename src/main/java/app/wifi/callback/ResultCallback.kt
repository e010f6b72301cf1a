/*
 * Single-method callback that delivers an SSID string to its implementer.
 */
package app.wifi.callback

interface ResultCallback {
    fun onResult(ssid: String)
}
