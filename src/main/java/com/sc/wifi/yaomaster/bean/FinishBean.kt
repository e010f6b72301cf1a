package com.sc.wifi.yaomaster.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the finish screen: type 1 the ad slot, type 2 a card (itemId 1..4). */
data class FinishBean(override val itemType: Int, val itemId: Int = 0) : MultiItemEntity
