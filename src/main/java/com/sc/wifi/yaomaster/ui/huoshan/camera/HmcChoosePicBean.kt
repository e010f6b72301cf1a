package com.sc.wifi.yaomaster.ui.huoshan.camera

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A cell of the picture picker: 1 a gallery picture (picPath), 2 the ad slot, 4 the camera. */
data class HmcChoosePicBean(override val itemType: Int, val picPath: String? = null) : MultiItemEntity
