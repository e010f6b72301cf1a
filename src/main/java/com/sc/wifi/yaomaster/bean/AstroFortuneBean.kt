/*
 * Wraps a message and integer status around a nullable, reassignable result defaulting to null.
 */
package com.sc.wifi.yaomaster.bean

data class AstroFortuneBean(
    val msg: String,
    var result: ResultBean? = null,
    val status: Int
)
