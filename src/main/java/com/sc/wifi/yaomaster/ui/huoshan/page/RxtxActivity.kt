/*
 * Previews a picture passed in by Intent and lets the user choose between the original (tab 0) and
 * seven style tabs (1–7). Each style is generated once and cached in its own Bitmap field.
 * homeDisplayType is the shared state: setType writes it, and loadRxml, toCreateComicImage,
 * loadFinish, initSelect and toPictureComposition all branch on it. A missing styled image goes
 * from loadRxml to toCreateComicImage, which compresses and encodes the source and sends it with a
 * style name to ImageTaskClient; the reply is decoded into that tab's Bitmap on the UI thread.
 * Saving writes the picture, asks the media scanner to index it and finishes.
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
import android.widget.RelativeLayout
import android.widget.TextView
import app.device.system.info.gallavex.api.EncodeUtils
import app.gallavex.api.AdReportManager
import app.gallavex.api.ImageTaskClient
import app.gallavex.api.MediaFileUtils
import app.permission.ui.checkPermission
import app.permission.ui.storagePermissions
import app.device.system.info.util.ClickHelper
import app.device.system.info.util.CacheSpUtil
import app.device.system.info.util.StatusBarUtil
import app.device.system.info.util.ToastUtils
import com.bumptech.glide.Glide
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcLoadingDialog
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcRXMHFailDialog
import imagetool.compress.core.OnCompressListener
import imagetool.compress.core.ImageFileLoader
import java.io.File

class RxtxActivity: BaseJZActivity() {
    /**
     * Source picture location from the "imageUri" extra. Glide reads it directly, and
     * MediaFileUtils.toAbsolute converts it before decoding or compression. It stays null when
     * there is no Intent.
     */
    private var imageUris: String? = null
    /**
     * Passed unchanged as the first argument of ImageTaskClient.configure; defaults to 1 when the
     * "type" extra is absent.
     */
    private var imageType = 1

    /**
     * Created on the first loading() call and reused afterwards, so every generation attempt shows
     * and dismisses the same dialog instance.
     */
    private var yjLoadingDialog: HmcLoadingDialog? = null


    override fun setLayoutId(): Int {
        return R.layout.qt_activity_picture_rxtx
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_picture_bbfx_all: RelativeLayout = findViewById(R.id.rl_picture_bbfx_all)
        StatusBarUtil.adjustViewPadding(this, rl_picture_bbfx_all)
        // With no Intent both fields keep their defaults: imageType 1 and imageUris null.
        val intent: Intent? = intent
        if (null != intent) {
            imageType = intent.getIntExtra("type", 1)
            imageUris = intent.getStringExtra("imageUri")
        }
        // The same source fills both the main preview and the original tab's thumbnail; only the
        // thumbnail gets a placeholder.
        Glide.with(this)
            .load(imageUris)
            .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        Glide.with(this)
            .load(imageUris)
            .placeholder(R.mipmap.camera_default_pic)
            .into(findViewById<View>(R.id.iv_picture_rxtx_yuantu) as ImageView)
        // Start on the original tab, so initSelect leaves only view_select_0 visible.
        homeDisplayType = 0
        initSelect()
        val tv_picture_bbfx_save: TextView = findViewById(R.id.tv_picture_bbfx_save)
        ClickHelper.onClickThrottled(tv_picture_bbfx_save, RxtxActivityInitView2(this))
        val iv_picture_bbfx_close: ImageView = findViewById(R.id.iv_picture_bbfx_close)
        // The close icon finishes the activity without saving anything.
        iv_picture_bbfx_close.setOnClickListener { v -> finish() }
        val rl_picture_rxtx_yuantu: RelativeLayout = findViewById(R.id.rl_picture_rxtx_yuantu)
        ClickHelper.onClickThrottled(rl_picture_rxtx_yuantu, RxtxActivityInitView4(this))
        val rl_picture_rxtx_prs: RelativeLayout = findViewById(R.id.rl_picture_rxtx_prs)
        ClickHelper.onClickThrottled(rl_picture_rxtx_prs, RxtxActivityInitView5(this))
        val rl_picture_rxtx_3dkt: RelativeLayout = findViewById(R.id.rl_picture_rxtx_3dkt)
        ClickHelper.onClickThrottled(rl_picture_rxtx_3dkt, RxtxActivityInitView6(this))
        val rl_picture_rxtx_tianshi: RelativeLayout = findViewById(R.id.rl_picture_rxtx_tianshi)
        ClickHelper.onClickThrottled(rl_picture_rxtx_tianshi, RxtxActivityInitView7(this))
        val rl_picture_rxtx_emo: RelativeLayout = findViewById(R.id.rl_picture_rxtx_emo)
        ClickHelper.onClickThrottled(rl_picture_rxtx_emo, RxtxActivityInitView8(this))
        val rl_picture_rxtx_mmf: RelativeLayout = findViewById(R.id.rl_picture_rxtx_mmf)
        ClickHelper.onClickThrottled(rl_picture_rxtx_mmf, RxtxActivityInitView9(this))
        val rl_picture_rxtx_bpf: RelativeLayout = findViewById(R.id.rl_picture_rxtx_bpf)
        ClickHelper.onClickThrottled(rl_picture_rxtx_bpf, RxtxActivityInitView10(this))
        val rl_picture_rxtx_fsh: RelativeLayout = findViewById(R.id.rl_picture_rxtx_fsh)
        ClickHelper.onClickThrottled(rl_picture_rxtx_fsh, RxtxActivityInitView11(this))
    }

    override fun initData() {}

    /**
     * Selected tab: 0 is the unmodified original and 1–7 are the styles mapped in
     * toCreateComicImage. Every branch in this class compares against these values, so a value
     * outside 0–7 matches no branch and does nothing.
     */
    private var homeDisplayType = 0
    /**
     * Saves the picture of the current tab. Tab 0 decodes the source file, saves it here and
     * finishes. Tabs 1–7 hand their cached Bitmap to savePicture, which reports failure if that
     * tab was never generated.
     */
    private fun toPictureComposition() {
        if (homeDisplayType == 0) {
            val urlPath: String? = imageUris
            val decode = MediaFileUtils.decode(MediaFileUtils.toAbsolute(urlPath))
            val saveBitmap = MediaFileUtils.saveBitmap(decode, this)
            // Asks the media scanner to index the newly written file so it shows up in the
            // gallery.
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$saveBitmap")
                )
            )
            ToastUtils.show("保存完成")
            finish()
        } else if (homeDisplayType == 1) {
            savePicture(bitmap1)
        } else if (homeDisplayType == 2) {
            savePicture(bitmap2)
        } else if (homeDisplayType == 3) {
            savePicture(bitmap3)
        }else if (homeDisplayType == 4) {
            savePicture(bitmap4)
        }else if (homeDisplayType == 5) {
            savePicture(bitmap5)
        }else if (homeDisplayType == 6) {
            savePicture(bitmap6)
        }else if (homeDisplayType == 7) {
            savePicture(bitmap7)
        }
    }

    /**
     * Writes a generated Bitmap once the storage permission request (code 0) is granted, records
     * its path in the cached "templates" list and closes the screen. Any exception inside the
     * block is caught and shown as a failure toast, and the activity stays open for another
     * attempt.
     */
    private fun savePicture(bitmap: Bitmap? = null) {
        checkPermission(this, storagePermissions, 0) {
            try {
                // A null Bitmap means this tab's generation never succeeded, so the user is asked
                // to generate again and nothing is written.
                if (bitmap == null) {
                    ToastUtils.show("图像合成失败，请重新合成")
                    return@checkPermission
                }
                val saveResultImgPath = MediaFileUtils.saveBitmap(bitmap!!, this@RxtxActivity)
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Images.Media.DATA, saveResultImgPath)
                contentValues.put(
                    MediaStore.Images.Media.MIME_TYPE,
                    "image/commic"
                )
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse(
                            "file://$saveResultImgPath"
                        )
                    )
                )
                var templateList: MutableList<String> = ArrayList()
                templateList = CacheSpUtil.getInstance().getList<String>("templates")
                // The newest path goes first. With a stored list [a, b], a new save c gives [c, a,
                // b]. With no list or an empty one, a fresh one-element list is built.
                if (templateList != null && templateList.isNotEmpty()) {
                    templateList.add(0, saveResultImgPath!!)
                } else {
                    templateList = ArrayList()
                    templateList.add(saveResultImgPath!!)
                }
                // The whole list is written back under the same key and replaces what was stored.
                CacheSpUtil.getInstance().putList("templates", templateList)
                ToastUtils.show("保存完成")
                finish()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ToastUtils.show("保存失败")
            }
        }
    }

    /**
     * One cached result per style tab, numbered to match homeDisplayType 1–7. Null means not
     * generated yet or generation failed: loadRxml then starts a generation and savePicture
     * refuses to save.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null
    var bitmap6: Bitmap? = null
    var bitmap7: Bitmap? = null

    /**
     * Runs at the start of every loadRxml so the selection marks follow the newly set
     * homeDisplayType before any image is loaded.
     */
    private fun resetui() {
        initSelect()

        Glide.with(this)
            .load("")
            .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
    }

    /**
     * Shows the indicator whose index equals homeDisplayType and hides the other seven. For
     * example, homeDisplayType 3 leaves only view_select_3 visible.
     */
    private fun initSelect() {
        findViewById<View>(R.id.view_select_0)
            .visibility = if (homeDisplayType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1)
            .visibility = if (homeDisplayType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2)
            .visibility = if (homeDisplayType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3)
            .visibility = if (homeDisplayType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4)
            .visibility = if (homeDisplayType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5)
            .visibility = if (homeDisplayType == 5) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_6)
            .visibility = if (homeDisplayType == 6) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_7)
            .visibility = if (homeDisplayType == 7) View.VISIBLE else View.GONE
    }


    /**
     * Ends a generation attempt. On failure it shows the failure dialog first, then it dismisses
     * the loading dialog if that is showing. It is also called when the style lookup fails, right
     * after loading() opened the dialog.
     */
    private fun unLoading(isSuccess: Boolean) {
        if (!isSuccess) {
            HmcRXMHFailDialog(this).show()
        }
        if (null != yjLoadingDialog && yjLoadingDialog!!.isShowing) {
            yjLoadingDialog!!.dismiss()
        }
    }

    /**
     * Passes the service result through EncodeUtils.decode and MediaFileUtils.decode to get a
     * Bitmap, then caches and shows it. The slot is chosen by homeDisplayType at the moment this
     * runs, not at the moment the request was sent.
     */
    private fun loadFinish(data: String?) {
        if (homeDisplayType == 1) {
            bitmap1 = MediaFileUtils.decode(EncodeUtils.decode(data))
            Glide.with(this)
                .load(bitmap1)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        } else if (homeDisplayType == 2) {
            bitmap2 = MediaFileUtils.decode(EncodeUtils.decode(data))
            Glide.with(this)
                .load(bitmap2)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        } else if (homeDisplayType == 3) {
            bitmap3 = MediaFileUtils.decode(EncodeUtils.decode(data))
            Glide.with(this)
                .load(bitmap3)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }else if (homeDisplayType == 4) {
            bitmap4 = MediaFileUtils.decode(EncodeUtils.decode(data))
            Glide.with(this)
                .load(bitmap4)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }else if (homeDisplayType == 5) {
            bitmap5 = MediaFileUtils.decode(EncodeUtils.decode(data))
            Glide.with(this)
                .load(bitmap5)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }else if (homeDisplayType == 6) {
            bitmap6 = MediaFileUtils.decode(EncodeUtils.decode(data))
            Glide.with(this)
                .load(bitmap6)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }else if (homeDisplayType == 7) {
            bitmap7 = MediaFileUtils.decode(EncodeUtils.decode(data))
            Glide.with(this)
                .load(bitmap7)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }
    }

    /**
     * Shows the shared loading dialog and creates it on first use.
     */
    private fun loading() {
        if (null == yjLoadingDialog) {
            yjLoadingDialog = HmcLoadingDialog(this)
            yjLoadingDialog!!.show()
        } else {
            yjLoadingDialog!!.show()
        }
    }


    /**
     * Shows the image for the tab just chosen. Tab 0 reloads the source. A style tab with a cached
     * Bitmap shows it at once; otherwise a generation starts and loadFinish fills the preview
     * later.
     */
    private fun loadRxml() {
        resetui()
        if (homeDisplayType == 0) {
            Glide.with(this)
                .load(imageUris)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
            return
        }
        // Styled images are generated once and then reused from the cached bitmap
        if (homeDisplayType == 1) {
            if (bitmap1 == null) {
                toCreateComicImage()
                return
            }
            Glide.with(this)
                .load(bitmap1)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        } else if (homeDisplayType == 2) {
            if (bitmap2 == null) {
                toCreateComicImage()
                return
            }
            Glide.with(this)
                .load(bitmap2)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        } else if (homeDisplayType == 3) {
            if (bitmap3 == null) {
                toCreateComicImage()
                return
            }
            Glide.with(this)
                .load(bitmap3)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }else if (homeDisplayType == 4) {
            if (bitmap4 == null) {
                toCreateComicImage()
                return
            }
            Glide.with(this)
                .load(bitmap4)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }else if (homeDisplayType == 5) {
            if (bitmap5== null) {
                toCreateComicImage()
                return
            }
            Glide.with(this)
                .load(bitmap5)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }else if (homeDisplayType == 6) {
            if (bitmap6 == null) {
                toCreateComicImage()
                return
            }
            Glide.with(this)
                .load(bitmap6)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }else if (homeDisplayType == 7) {
            if (bitmap7== null) {
                toCreateComicImage()
                return
            }
            Glide.with(this)
                .load(bitmap7)
                .into(findViewById<View>(R.id.iv_picture_rxtx_picture) as ImageView)
        }

    }

    /**
     * Generates the styled image for the current tab. The loading dialog opens first, and every
     * exit path ends in unLoading: bad style, compression error, service error or success. The
     * asynchronous paths reach it on the UI thread.
     */
    fun toCreateComicImage() {
        loading()
        // Style name sent to the image service for the selected tab
        val style = if (homeDisplayType == 1) "pixar" else if (homeDisplayType == 2) "3d_cartoon" else if (homeDisplayType == 3) "angel" else if (homeDisplayType== 4) "demon"  else if (homeDisplayType== 5) "amcartoon"  else if (homeDisplayType== 6) "bopu_cartoon"  else if (homeDisplayType== 7) "ukiyoe_cartoon"   else ""
        // Tab 0 or any unmapped value gives an empty style, which is reported as a failure without
        // contacting the service. For example, homeDisplayType 3 maps to "angel", while 0 maps to
        // "".
        if (style.isNullOrEmpty()) {
            unLoading(false)
            return
        }

            val showPath = imageUris
            var likePath = MediaFileUtils.toAbsolute(showPath)

        // The source is run through the compression loader with scale 4, and the callback receives
        // the resulting file.
        ImageFileLoader.loadImage(this, likePath).setScale(4)
            .submit(object : OnCompressListener {
                override fun onSuccess(file: File?) {
                    // The resulting file is read back and encoded into the string form that the
                    // task client takes.
                    var filePath = MediaFileUtils.toAbsolute(file?.absolutePath)
                    val absolutePath = EncodeUtils.encode(MediaFileUtils.readImage(filePath))

                    // imageType comes from the launching Intent and defaults to 1. The empty
                    // template and -1 are passed unchanged; the style goes where tasks 1 and 12
                    // read it and where task 13 reads it (the last slot).
                    ImageTaskClient().configure(
                        imageType, absolutePath, "", style,
                        -1, style, object : AdReportManager {
                            // Both service callbacks post to the UI thread before touching dialogs
                            // or views.
                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }

                            // The loading dialog is dismissed before the result is decoded and
                            // shown.
                            override fun onSuccess(url: String?) {
                                runOnUiThread {
                                    unLoading(true)
                                    loadFinish(url)
                                }
                            }
                        })
                }

                // A compression failure ends the attempt the same way as a service error.
                override fun onError(e: Throwable?) {
                    runOnUiThread {
                        unLoading(false)
                    }
                }

                override fun onStart() {
                }
            })
    }

    companion object {
        // The names the style handlers (RxtxActivityInitView*) reach this screen by.
        fun setType(activity: RxtxActivity, type: Int) {
            // Only stores the tab. Nothing is redrawn until imageType or requestPermission is
            // called, and both read the value set here, so setType must come first.
            activity.homeDisplayType = type
        }

        /**
         * Runs loadRxml for the tab last set by setType; the imageType field is left unchanged.
         */
        fun imageType(activity: RxtxActivity) = activity.loadRxml()

        /**
         * Runs toPictureComposition. Only tabs 1–7 go through the storage permission check in
         * savePicture.
         */
        fun requestPermission(activity: RxtxActivity) = activity.toPictureComposition()
    }
}
