/*
 * One page of PetData entries plus page, pagesize and total counts, all immutable.
 */
package com.sc.wifi.yaomaster.bean

data class Result(
    val list: List<PetData>,
    val page: Int,
    val pagesize: Int,
    val total: Int
)
