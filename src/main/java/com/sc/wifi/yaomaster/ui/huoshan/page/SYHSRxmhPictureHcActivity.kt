/*
 * Merges the photo with a template picture through the image service, or shows the photo
 * unchanged. The companion's updateImage sends the photo, the template for imageType and the
 * variant number under a loading dialog, then shows the bitmap that comes back. showPicture drops
 * that result and shows the photo again. takePhoto and onActivityResult replace the photo. result
 * holds the merge on screen, and save hands it to EffectSaver.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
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

/**
 * The face-merge page: the picked (or newly taken) photo, merged with one of the templates 0..3 by
 * the image service (4 and 5 show it as it is), and saved.
 */
class SYHSRxmhPictureHcActivity : BaseJZActivity() {

    /**
     * Path of the photo that every merge reads; a newly taken photo replaces it.
     */
    private var imageUri: String? = null
    /**
     * Kept from takePhoto until the camera returns.
     */
    private var photoUri: Uri? = null
    /**
     * Variant index; it picks the entry of TEMPLATES and is sent as text, so 2 becomes "2".
     */
    private var imageType = 0
    /**
     * Null while the plain photo is shown, so saving at that point gets EffectSaver's failure
     * toast.
     */
    private var result: Bitmap? = null
    /**
     * Created on the first merge and reused after that.
     */
    private var loadingDialog: HmcLoadingDialog? = null

    fun setImageType(type: Int) {
        imageType = type
    }

    override fun setLayoutId() = R.layout.hmc_activity_picture_hc

    override fun initView(savedInstanceState: Bundle?) {
        imageUri = intent.getStringExtra("imageUri")
        findViewById<TextView>(R.id.tv_hc_back).setOnClickListener { finish() }
        // All seven buttons get throttled clicks; the save button below uses a plain listener.
        listOf<Pair<Int, ClickHelper.OnEventClickListener>>(R.id.tv_hc_type_0 to ImageType0ClickListener(this), R.id.tv_hc_type_1 to ImageType1ClickListener(this),
            R.id.tv_hc_type_2 to ImageType2ClickListener(this), R.id.tv_hc_type_3 to ImageType3ClickListener(this),
            R.id.tv_hc_option_7 to PictureHcOptionClick7(this), R.id.tv_hc_option_8 to PictureHcOptionClick8(this),
            R.id.tv_hc_take_photo to TakePhotoClickListener(this)
        ).forEach { (id, listener) -> ClickHelper.onClickThrottled(findViewById<TextView>(id), listener) }
        findViewById<TextView>(R.id.tv_hc_save).setOnClickListener { EffectSaver.save(this, result) }
    }

    override fun initData() {
        show(imageUri)
    }

    /**
     * Glide accepts both a path and a bitmap, so this shows either the photo or a merge result.
     */
    private fun show(picture: Any?) {
        Glide.with(this).load(picture).into(findViewById<ImageView>(R.id.iv_hc_picture))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && photoUri != null) {
            imageUri = MediaFileUtils.pathOf(this, photoUri)
            // The old result belonged to the previous photo; clearing it stops save from storing
            // it.
            result = null
            show(imageUri)
        }
    }

    companion object {
        const val REQUEST_CAMERA = 101

        /** The template pictures of 模板1..4 (variants 0..3), merged with the photo. */
        private val TEMPLATES = intArrayOf(R.drawable.hc_template_0, R.drawable.hc_template_1, R.drawable.hc_template_2, R.drawable.hc_template_3)

        /** Merges the photo with the selected variant's template. */
        fun updateImage(activity: SYHSRxmhPictureHcActivity) {
            val loading = activity.loadingDialog ?: HmcLoadingDialog(activity).also { activity.loadingDialog = it }
            loading.show()
            val image = EncodeUtils.encode(MediaFileUtils.readImage(activity.imageUri))
            // imageType must be 0..3 here, since TEMPLATES has four entries.
            val template = EncodeUtils.encode(activity.resources.openRawResource(TEMPLATES[activity.imageType]).use { it.readBytes() })
            // The task number comes from the "type" extra, or 7 when absent, which is the picker's
            // number for this page.
            ImageTaskClient().configure(activity.intent.getIntExtra("type", 7), image, template, "", -1,
                activity.imageType.toString(), object : AdReportManager {
                    override fun onSuccess(data: String?) {
                        activity.runOnUiThread {
                            loading.dismiss()
                            activity.result = MediaFileUtils.decode(EncodeUtils.decode(data))
                            activity.show(activity.result)
                        }
                    }

                    override fun error() {
                        activity.runOnUiThread {
                            loading.dismiss()
                            HmcRXMHFailDialog(activity).show()
                        }
                    }
                })
        }

        /** Shows the photo as it was. */
        fun showPicture(activity: SYHSRxmhPictureHcActivity) {
            activity.result = null
            activity.show(activity.imageUri)
        }

        /** Takes a new photo with the camera. */
        fun takePhoto(activity: SYHSRxmhPictureHcActivity) {
            activity.photoUri = MediaFileUtils.takePhoto(activity, REQUEST_CAMERA)
        }
    }
}
