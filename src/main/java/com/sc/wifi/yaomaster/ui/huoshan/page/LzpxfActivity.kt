/*
 * Ages the picked photo through the image service. onAgeChanged sends the photo as task 4 with the
 * current age, under a loading dialog. It then shows the returned bitmap and records in ageValue
 * the age that bitmap was made for. saveAge hands that bitmap to EffectSaver. The choose and save
 * buttons use their own throttled listener classes.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.device.system.info.gallavex.api.EncodeUtils
import app.device.system.info.util.ClickHelper
import app.gallavex.api.AdReportManager
import app.gallavex.api.ImageTaskClient
import app.gallavex.api.MediaFileUtils
import com.bumptech.glide.Glide
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcAgeSelectDialog
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcLoadingDialog
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcRXMHFailDialog

/** The age page: the photo made to look the chosen age by the image service, and saved. */
class LzpxfActivity : BaseJZActivity() {

    var ageDialog: HmcAgeSelectDialog? = null
    /**
     * The requested age; 5 by default, matching the dialog's first row.
     */
    var age = 5
    /** The age the shown result was made for. */
    var ageValue = 0
    private var imageUri: String? = null
    /**
     * Last bitmap the service returned; null until a request succeeds.
     */
    private var result: Bitmap? = null

    override fun setLayoutId() = R.layout.hmc_activity_picture_age

    override fun initView(savedInstanceState: Bundle?) {
        imageUri = intent.getStringExtra("imageUri")
        findViewById<TextView>(R.id.tv_lzpxf_back).setOnClickListener { finish() }
        ClickHelper.onClickThrottled(findViewById<TextView>(R.id.tv_lzpxf_choose_age), LzpxfActivityInitView2(this))
        ClickHelper.onClickThrottled(findViewById<TextView>(R.id.tv_lzpxf_save), LzpxfActivityInitView3(this))
    }

    override fun initData() {
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_lzpxf_picture))
    }

    /** Makes the photo for the chosen age. */
    fun onAgeChanged() {
        val loading = HmcLoadingDialog(this).apply { show() }
        // The age is captured now, so a reply to a request for 5 still records 5 in ageValue even
        // if age changed to 70 before the reply arrived.
        val targetAge = age
        ImageTaskClient().configure(4, EncodeUtils.encode(MediaFileUtils.readImage(imageUri)), "", "", targetAge, "0",
            object : AdReportManager {
                override fun onSuccess(data: String?) {
                    runOnUiThread {
                        loading.dismiss()
                        result = MediaFileUtils.decode(EncodeUtils.decode(data))
                        ageValue = targetAge
                        Glide.with(this@LzpxfActivity).load(result).into(findViewById<ImageView>(R.id.iv_lzpxf_picture))
                    }
                }

                override fun error() {
                    runOnUiThread {
                        loading.dismiss()
                        HmcRXMHFailDialog(this@LzpxfActivity).show()
                    }
                }
            })
    }

    /** Saves the result made for that age. */
    fun saveAge(madeFor: Int) {
        // The bitmap is passed only when madeFor equals age; otherwise null goes in, and
        // EffectSaver shows its failure toast and keeps the page open. With madeFor 5 and age 70,
        // nothing is saved.
        EffectSaver.save(this, if (madeFor == age) result else null)
    }
}
