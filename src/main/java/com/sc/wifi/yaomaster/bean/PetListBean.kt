package com.sc.wifi.yaomaster.bean

/** One page of pets: status 0 is success. */
data class PetListBean(val status: Int, val msg: String?, val result: Result?)
