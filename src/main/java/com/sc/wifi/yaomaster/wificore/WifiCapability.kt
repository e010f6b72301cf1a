package com.sc.wifi.yaomaster.wificore

/** How a network is secured, as WifiTools builds its configuration. */
enum class WifiCapability {
    WIFI_CIPHER_NO_PASS, WIFI_CIPHER_WEP, WIFI_CIPHER_WPA
}
