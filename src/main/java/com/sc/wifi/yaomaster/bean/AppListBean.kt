package com.sc.wifi.yaomaster.bean

import android.graphics.drawable.Drawable

/** An installed app: its label, package, icon, and whether it is picked. */
data class AppListBean(val label: String, val pkg: String, val icon: Drawable, var checked: Boolean)
