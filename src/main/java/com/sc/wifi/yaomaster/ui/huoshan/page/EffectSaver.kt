package com.sc.wifi.yaomaster.ui.huoshan.page

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.device.system.info.util.CacheSpUtil
import app.device.system.info.util.ToastUtils
import app.gallavex.api.MediaFileUtils

/**
 * Saves a made picture as the hairstyle and portrait pages do: into the gallery, first in the
 * "templates" list, then the page closes.
 */
object EffectSaver {
    fun save(activity: Activity, bitmap: Bitmap?) {
        val path = MediaFileUtils.saveBitmap(bitmap, activity)
        if (path == null) {
            ToastUtils.show("图像合成失败，请重新合成")
            return
        }
        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
        val templates = CacheSpUtil.getInstance().getList<String>("templates")
        templates.add(0, path)
        CacheSpUtil.getInstance().putList("templates", templates)
        ToastUtils.show("保存完成")
        activity.finish()
    }
}
