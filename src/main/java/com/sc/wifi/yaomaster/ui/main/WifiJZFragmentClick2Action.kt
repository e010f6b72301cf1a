/*
 * Function object that, when invoked, calls getWifiList on the click's fragment.
 */
package com.sc.wifi.yaomaster.ui.main

class WifiJZFragmentClick2Action(private val click: WifiJZFragmentClick2):()->Unit{
    override fun invoke() {
        click.fragment.getWifiList()
    }
}
