/*
 * Turns a picked photo into a moving picture through the image service. pageIndex picks the step:
 * at 0 the page shows the photo and wires the make button. Any other value sends the photo as task
 * 5 under a loading dialog and shows the video that comes back, which is decoded into a cache file
 * that Glide then loads.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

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
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcLoadingDialog
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcRXMHFailDialog
import java.io.File

/**
 * The live-photo page, in pages: the picked photo, then, after a short check, the photo set in
 * motion by the image service.
 */
class HzpActivity : BaseJZActivity() {

    /**
     * Layouts of the two steps; only the first is set when the screen is created.
     */
    private val pages = intArrayOf(R.layout.hmc_activity_hzp, R.layout.hmc_activity_hzp_result)
    private var pageIndex = 0
    private var checking = false

    fun getPageArray() = pages
    fun getPageIndex() = pageIndex
    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun setChecking(checking: Boolean) {
        this.checking = checking
    }

    /** Seconds the check takes. */
    fun getChekNum() = 2

    override fun setLayoutId() = pages[0]

    /**
     * Delegates to the no-argument initView, which builds the views for the current pageIndex.
     */
    override fun initView(savedInstanceState: Bundle?) = initView()

    override fun initData() {}

    fun initView() {
        val imageUri = intent.getStringExtra("imageUri")
        findViewById<TextView>(R.id.tv_hzp_back).setOnClickListener { finish() }
        if (pageIndex == 0) {
            Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_hzp_picture))
            ClickHelper.onClickThrottled(findViewById<TextView>(R.id.tv_hzp_make), HzpActivityInitView2(this))
            return
        }
        val loading = HmcLoadingDialog(this).apply { show() }
        // Task 5 is the number the picker uses for this page; -1 sits in the slot where the age
        // page passes its target age.
        ImageTaskClient().configure(5, EncodeUtils.encode(MediaFileUtils.readImage(imageUri)), "", "", -1, "0",
            object : AdReportManager {
                override fun onSuccess(data: String?) {
                    // Both callbacks go through runOnUiThread because dialogs and views may only
                    // be touched on the main thread.
                    runOnUiThread {
                        loading.dismiss()
                        // The decoded bytes overwrite cacheDir/hzp_video each time; a null decode
                        // result leaves an empty file.
                        val video = File(cacheDir, "hzp_video").apply { writeBytes(EncodeUtils.decode(data) ?: ByteArray(0)) }
                        Glide.with(this@HzpActivity).load(video).into(findViewById<ImageView>(R.id.iv_hzp_result))
                    }
                }

                override fun error() {
                    runOnUiThread {
                        loading.dismiss()
                        HmcRXMHFailDialog(this@HzpActivity).show()
                    }
                }
            })
    }
}
