/*
 * Shows a source image and lets the user choose between the original (selection 0) and five styled
 * versions (selections 1 to 5) produced by a remote image task, then saves the chosen one. The
 * current choice lives in homeDisplayType, and the result for each styled choice is cached in its
 * matching bitmapN field. Each selection button sets homeDisplayType and calls loadRxml. That
 * shows either the original, the cached bitmap, or starts toCreateComicImage, which compresses and
 * uploads the source; loadFinish then stores and shows the returned image. Saving goes through
 * toPictureComposition, which writes the file, asks the media scanner to index it and finishes the
 * activity.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import app.device.system.info.util.ClickHelper
import app.device.system.info.util.StatusBarUtil
import app.permission.ui.checkPermission
import app.permission.ui.storagePermissions
import app.device.system.info.gallavex.api.EncodeUtils
import app.gallavex.api.MediaFileUtils
import app.gallavex.api.AdReportManager
import imagetool.compress.core.OnCompressListener
import imagetool.compress.core.ImageFileLoader
import app.gallavex.api.ImageTaskClient
import com.bumptech.glide.Glide
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcLoadingDialog
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcRXMHFailDialog
import java.io.File
import java.util.ArrayList
import app.device.system.info.util.CacheSpUtil
import app.device.system.info.util.ToastUtils

class BbfxActivity : BaseJZActivity() {
    /**
     * bitmapN holds the result for homeDisplayType N and stays null until loadFinish fills it;
     * once it is non-null, loadRxml shows it again without sending another request.
     */
    var bitmap1: Bitmap? = null
    /**
     * Source image string from the "imageUri" extra; it is used both as a Glide model and as the
     * input to MediaFileUtils.readImage and toFile.
     */
    private var imageUris: String? = null
    var bitmap2: Bitmap? = null
    var bitmap4: Bitmap? = null
    /**
     * Current selection, 0 to 5; every when block switches on it, and a value outside that range
     * matches no branch.
     */
    private var homeDisplayType = 0
    var bitmap3: Bitmap? = null
    /**
     * Created once by loading() and reused for every later request.
     */
    private var yjLoadingDialog: HmcLoadingDialog? = null
    var bitmap5: Bitmap? = null
    /**
     * Taken from the "type" extra, defaulting to 1, and passed as the first argument to
     * ImageTaskClient.configure.
     */
    private var imageType = 1

    /**
     * Runs only after the save button's storage permission check succeeds. Selection 0 re-reads
     * and decodes the source and saves it as a new file. Selections 1 to 5 hand the cached bitmap
     * to savePicture, so saving before a styled result has arrived passes null and shows the
     * failure toast.
     */
    private fun toPictureComposition() {
        when (homeDisplayType) {
            0 -> {
                // the original image is saved again as a new file
                val path: String? = MediaFileUtils.saveBitmap(
                    MediaFileUtils.decode(MediaFileUtils.readImage(imageUris)),
                    this
                )

                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$path")
                    )
                )
                // Unlike savePicture, this branch does not add the path to the "templates" list
                // before finishing.
                ToastUtils.show("保存完成")
                finish()
            }

            1 -> savePicture(bitmap1)
            2 -> savePicture(bitmap2)
            3 -> savePicture(bitmap3)
            4 -> savePicture(bitmap4)
            5 -> savePicture(bitmap5)
        }
    }

    /**
     * Called on the UI thread with the string returned by the image task, decoded by EncodeUtils
     * and then into a Bitmap. The slot it fills is chosen by homeDisplayType at the time the
     * callback runs, not when the request started.
     */
    private fun loadFinish(url: String?) {
        when (homeDisplayType) {
            1 -> {
                bitmap1 = MediaFileUtils.decode(EncodeUtils.decode(url))
                Glide.with(this@BbfxActivity).load(bitmap1)
                    .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            2 -> {
                bitmap2 = MediaFileUtils.decode(EncodeUtils.decode(url))
                Glide.with(this@BbfxActivity).load(bitmap2)
                    .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            3 -> {
                bitmap3 = MediaFileUtils.decode(EncodeUtils.decode(url))
                Glide.with(this@BbfxActivity).load(bitmap3)
                    .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            4 -> {
                bitmap4 = MediaFileUtils.decode(EncodeUtils.decode(url))
                Glide.with(this@BbfxActivity).load(bitmap4)
                    .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            5 -> {
                bitmap5 = MediaFileUtils.decode(EncodeUtils.decode(url))
                Glide.with(this@BbfxActivity).load(bitmap5)
                    .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }
        }

    }

    /**
     * Exactly one of the six selection indicators is visible for values 0 to 5; for any other
     * value all six are hidden.
     */
    private fun initSelect() {
        findViewById<View>(R.id.view_select_0).visibility =
            if (homeDisplayType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1).visibility =
            if (homeDisplayType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2).visibility =
            if (homeDisplayType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3).visibility =
            if (homeDisplayType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4).visibility =
            if (homeDisplayType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5).visibility =
            if (homeDisplayType == 5) View.VISIBLE else View.GONE

    }

    /**
     * resetui runs first, so the indicator moves and the old picture is cleared before the new
     * image or the request starts.
     */
    private fun loadRxml() {
        resetui()
        when (homeDisplayType) {
            0 -> {
                Glide.with(this@BbfxActivity).load(imageUris)
                    .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
            }

            1 -> {
                if (bitmap1 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this@BbfxActivity).load(bitmap1)
                        .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }

            2 -> {
                if (bitmap2 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this@BbfxActivity).load(bitmap2)
                        .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }

            3 -> {
                if (bitmap3 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this@BbfxActivity).load(bitmap3)
                        .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }

            4 -> {
                if (bitmap4 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this@BbfxActivity).load(bitmap4)
                        .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }

            5 -> {
                if (bitmap5 == null) {
                    toCreateComicImage()
                } else {
                    Glide.with(this@BbfxActivity).load(bitmap5)
                        .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
                }
            }
        }

    }

    /**
     * Lazily creates the dialog on first use and re-shows the same instance afterwards.
     */
    private fun loading() {
        if (yjLoadingDialog == null) {
            yjLoadingDialog = HmcLoadingDialog(this)
            yjLoadingDialog!!.show()

        } else {
            yjLoadingDialog!!.show()
        }
    }

    /**
     * A null bitmap only shows a toast and leaves the activity open. Any exception from saving or
     * from the list update is caught and shows the save-failure toast instead.
     */
    @Suppress("DEPRECATION")
    private fun savePicture(bitmap: Bitmap? = null) {
        try {
            if (bitmap != null) {
                val file: String? = MediaFileUtils.saveBitmap(bitmap, this)
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, file)
                // 指定图片的 mimeType
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic");
                // 将图片添加到系统相册
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$file")
                    )
                )
                // The stored list is read back so the new path goes in front. For example, stored
                // [a, b] becomes [new, a, b], and an empty or missing list becomes [new].
                var list: MutableList<String> = ArrayList()
                list = CacheSpUtil.getInstance()
                    .getList<String>("templates")
                if (list != null && list.size > 0) {
                    // If saveBitmap returned null, the !! throws here; the catch block turns that
                    // into the save-failure toast.
                    list.add(0, file!!)
                } else {
                    list = ArrayList()
                    list.add(file!!)
                }

                CacheSpUtil.getInstance()
                    .putList("templates", list)
                ToastUtils.show("保存完成")

                finish()

            } else {
                ToastUtils.show("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("保存失败")
        }
    }

    /**
     * On failure, the failure dialog is shown before the loading dialog is dismissed. The
     * isShowing check makes a repeated call harmless.
     */
    private fun unLoading(success: Boolean) {
        if (!success) {
            val dialog = HmcRXMHFailDialog(this)
            dialog.show()
        }
        if (yjLoadingDialog != null) {
            if (yjLoadingDialog!!.isShowing) {
                yjLoadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Loading an empty model into the main view clears the previously shown image while the next
     * one is prepared.
     */
    private fun resetui() {
        initSelect()
        Glide.with(this@BbfxActivity).load("")
            .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
    }

    /**
     * Maps the selection to a style code. For example, homeDisplayType 3 sends "2" and 5 sends
     * "901". Selection 0, or any unmapped value, leaves style empty.
     */
    fun toCreateComicImage() {
        loading()
        var style = ""
        when (homeDisplayType) {
            1 -> style = "0"
            2 -> style = "1"
            3 -> style = "2"
            4 -> style = "3"
            5 -> style = "901"
        }
        // With no style, nothing is sent; the loading dialog is dismissed and the failure dialog
        // is shown.
        if (style.isEmpty()) {
            unLoading(false)
            return
        }
        // compress the source image, then upload it with the selected style
        ImageFileLoader.loadImage(this, MediaFileUtils.toFile(imageUris).path)
            .setScale(4).submit(object : OnCompressListener {
                // No action here, because loading() has already shown the dialog.
                override fun onStart() {
                }

                // The compressed file is read back and encoded, then sent together with imageType
                // and the style code.
                override fun onSuccess(file: File?) {
                    val imageUrl = EncodeUtils.encode(MediaFileUtils.readImage(file?.getAbsolutePath()))
                    ImageTaskClient().configure(imageType, imageUrl, "", "", -1, style,
                        object : AdReportManager {
                            // The result is handled inside runOnUiThread because loadFinish and
                            // unLoading touch views and dialogs.
                            override fun onSuccess(image: String?) {
                                runOnUiThread {
                                    // Skips the result if the activity is already finishing or
                                    // destroyed, so no view or dialog is touched after teardown.
                                    if (isFinishing || isDestroyed) return@runOnUiThread
                                    unLoading(true)
                                    loadFinish(image)
                                }
                            }

                            // A task error shows the same failure dialog as a compression error.
                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }
                        })
                }

                // A compression failure ends the flow before any upload is made.
                override fun onError(throwable: Throwable?) {
                    runOnUiThread {
                        unLoading(false)
                    }
                }
            })
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }

    /**
     * Supplies the layout that initView's findViewById calls rely on.
     */
    override fun setLayoutId(): Int {
        return R.layout.qt_activity_picture_bbfx
    }

    /**
     * Reads the extras, shows the source in both the main view and the thumbnail, starts on
     * selection 0 and wires the buttons.
     */
    override fun initView(view: Bundle?) {
        StatusBarUtil.adjustViewPadding(this, findViewById<View>(R.id.rl_picture_bbfx_all))

        // Without an intent, imageType keeps its default of 1 and imageUris stays null.
        val intent = intent
        if (intent != null) {
            imageType = intent.getIntExtra("type", 1)
            imageUris = intent.getStringExtra("imageUri")
        }
        // The same source feeds the main picture and the original-image thumbnail; only the
        // thumbnail has a placeholder.
        Glide.with(this@BbfxActivity).load(imageUris)
            .into(findViewById<ImageView>(R.id.iv_picture_bbfx_picture))
        Glide.with(this@BbfxActivity).load(imageUris)
            .placeholder(R.mipmap.camera_default_pic)
            .into(findViewById<ImageView>(R.id.iv_picture_bbfx_yuantu))
        // Starts on the original, so saving right away takes the re-save path in
        // toPictureComposition.
        homeDisplayType = 0
        initSelect()

        // Throttled clicks, plus the permission check, guard the save path.
        ClickHelper.onClickThrottled(
            findViewById(R.id.tv_picture_bbfx_save),
            object : ClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    checkPermission(this@BbfxActivity, storagePermissions, 0) {
                        toPictureComposition()
                    }
                }

            })

        // Closing does not cancel a running compression or upload; the isFinishing check in the
        // success callback handles a late result.
        findViewById<ImageView>(R.id.iv_picture_bbfx_close).setOnClickListener { finish() }
        // Returns to the original; loadRxml shows the source directly without any request.
        ClickHelper.onClickThrottled(
            findViewById(R.id.rl_picture_bbfx_yuantu),
            object : ClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    checkPermission(this@BbfxActivity, storagePermissions, 0) {
                        homeDisplayType = 0
                        loadRxml()
                    }

                }

            })


        // Each style button sets homeDisplayType before loadRxml, so the indicator, the cache
        // lookup and any new request all use the new value; this one selects 1.
        ClickHelper.onClickThrottled(
            findViewById(R.id.rl_picture_bbfx_liuhai),
            object : ClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    checkPermission(this@BbfxActivity, storagePermissions, 0) {
                        homeDisplayType = 1
                        loadRxml()
                    }

                }

            })
        // Selects 2, which sends style "1" when there is no cached result.
        ClickHelper.onClickThrottled(
            findViewById(R.id.rl_picture_bbfx_changfa),
            object : ClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    checkPermission(this@BbfxActivity, storagePermissions, 0) {
                        homeDisplayType = 2
                        loadRxml()
                    }

                }

            })
        // Selects 3, which sends style "2" when there is no cached result.
        ClickHelper.onClickThrottled(
            findViewById(R.id.rl_picture_bbfx_liuchang),
            object : ClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    checkPermission(this@BbfxActivity, storagePermissions, 0) {
                        homeDisplayType = 3
                        loadRxml()
                    }

                }

            })
        // Selects 4, which sends style "3" when there is no cached result.
        ClickHelper.onClickThrottled(
            findViewById(R.id.rl_picture_bbfx_zengfa),
            object : ClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    checkPermission(this@BbfxActivity, storagePermissions, 0) {
                        homeDisplayType = 4
                        loadRxml()
                    }

                }

            })

        // Selects 5, which sends style "901" when there is no cached result.
        ClickHelper.onClickThrottled(
            findViewById(R.id.rl_picture_bbfx_zhifa),
            object : ClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    checkPermission(this@BbfxActivity, storagePermissions, 0) {
                        homeDisplayType = 5
                        loadRxml()

                    }

                }

            })


    }


}
