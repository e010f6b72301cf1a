package com.sc.wifi.yaomaster.bean

/** One pet's details: status 0 is success. */
data class PetDetailBean(val status: Int, val msg: String?, val result: PetDetail?)

data class PetDetail(val name: String, val pic: String?, val content: String?)
