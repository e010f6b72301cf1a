/*
 * Immutable pair of name and pic strings, both non-null.
 */
package com.sc.wifi.yaomaster.bean

data class PetData(
    val name: String,
    val pic: String
)
