/*
 * Shows an intro screen for one of thirteen photo features, chosen by the "type" int extra, and
 * then opens HmcSelectPictureBaseVMActivity for that feature once storage access is in place.
 * initView reads the extra into intentType and sets a title, a message and a Lottie animation from
 * a per-type asset folder. toEditType later forwards the same intentType. The use button runs
 * checkAndRequestPermission, which splits by API level. Below R it requests runtime storage
 * permissions and falls back to the app-details settings screen. From R on it requests all-files
 * access through system settings, and onActivityResult picks up the return under code 1001.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.permission.ui.checkPermission
import app.permission.ui.hasPermissions
import app.permission.ui.storagePermissions
import app.sdk.util.web.nav.ui.permission.PermissionTipWmDialog
import app.device.system.info.util.ClickHelper
import app.device.system.info.util.KeyStore
import app.device.system.info.util.StatusBarUtil
import app.permission.system.PermissionRequester
import com.airbnb.lottie.LottieAnimationView
import com.lorretec.utilcode.CoreMmkvUtils
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.PermissionDialog
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.ui.huoshan.camera.HmcSelectPictureBaseVMActivity

class FunctionalDisplayActivity : BaseJZActivity() {
    /**
     * Starts at 1 and is overwritten in initView from the "type" extra, which also defaults to 1.
     * The value read there is the one toEditType passes on to the editor.
     */
    private var intentType: Int = 1
    /**
     * Holds the most recent dialog built by showPermissionDialog. It stays null until a runtime
     * permission request has been denied.
     */
    private var permissionTipDialog: PermissionTipWmDialog? = null

    /**
     * The views looked up by id throughout initView and the lifecycle methods come from this
     * layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_functional_display
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

    /**
     * Reached from three places: directly when access is already held, after a granted runtime
     * request, and from onActivityResult.
     */
    private fun toEditType() {
        // The editor is only opened from inside checkPermission, even though callers have
        // already checked access.
        checkPermission(this, storagePermissions, 0) {
            startActivity(
                Intent(this, HmcSelectPictureBaseVMActivity::class.java).apply {
                    // For example, a screen opened with type 5 passes type 5 on to the editor.
                    putExtra("type", intentType)
                    putExtra("isCameraToGallery", false)
                }
            )
            // finish runs only inside the granted callback, so the editor replaces this screen. If
            // access is not given, this screen stays open and the button can be tapped again.
            finish()
        }
    }

    /**
     * Runs each time the use button fires, so every tap re-checks access from the start.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Before Android 11, access means the runtime permissions in storagePermissions. From R
        // on, only Environment.isExternalStorageManager is checked here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (hasPermissions(*storagePermissions)) {
                toEditType()
            } else {
                // The system permission prompt is never shown straight away; it appears only after
                // the user clicks through this PermissionDialog.
                PermissionDialog(this, 0).apply {
                    onClickListen = (object : PermissionDialog.OnClickListen {
                        override fun onClick() {
                            // This flag is written before the request is made, so it is set
                            // whether or not the user grants access.
                            KeyStore.put("isHomeFragmentReqPer", true)
                            // The subscriber receives the request result. A grant goes on to the
                            // editor; anything else leads to the settings tip dialog.
                            PermissionRequester(this@FunctionalDisplayActivity).request(
                                *storagePermissions
                            ).subscribe {
                                if (it.granted) {
                                    toEditType()
                                } else {
                                    showPermissionDialog()
                                }
                            }
                        }
                    })
                }.show()
            }
        } else {
            // storagePermissions are not consulted on this path, but toEditType still runs
            // checkPermission with them before opening the editor.
            if (Environment.isExternalStorageManager()) {
                // 获得所有的文件管理权限
                toEditType()
            } else {
                // isExternalStorageManager was just false, so requestManageStorage takes its
                // dialog path and does not run this lambda then. Progress instead comes back
                // through onActivityResult under code 1001.
                requestManageStorage(1001) {
                    toEditType()
                }
            }
        }
    }


    /**
     * Only reached on the pre-R path after a runtime request was denied; it points the user to the
     * app's system details page.
     */
    private fun showPermissionDialog() {
        // Each call makes a new dialog and replaces the reference held in permissionTipDialog.
        permissionTipDialog = PermissionTipWmDialog(this, 2)
        permissionTipDialog!!.setCallback(object : PermissionTipWmDialog.CancelListener {
            override fun onCancel() {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The "package" scheme with this app's packageName makes the settings screen open
                // on this app's own entry.
                val uri: Uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                // onActivityResult has no branch for 1000, so returning from app details does not
                // retry. The user has to tap the use button again.
                startActivityForResult(intent, 1000)
            }
        })
        permissionTipDialog!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the all-files request code is acted on. resultCode is ignored, because that
        // settings screen gives no useful result; the grant is read from the system instead.
        if (requestCode == 1001) {
            // If the user leaves settings without granting access, this is false, nothing happens,
            // and the screen stays open.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                // 授权成功process it
                toEditType()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The lookups use safe calls, so a missing view is skipped rather than failing during
        // teardown.
        findViewById<LottieAnimationView>(R.id.lottie_functional_display)?.cancelAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume come in pairs: the animation is paused here and resumed in onResume.
        // onResume runs after a pause alone as well as after a stop.
        findViewById<LottieAnimationView>(R.id.lottie_functional_display)?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        findViewById<LottieAnimationView>(R.id.lottie_functional_display)?.resumeAnimation()
    }


    /**
     * Three outcomes are possible. Below R, or with access already granted, then runs at once.
     * Otherwise a dialog sends the user to settings, and then is not called at all; the caller
     * must handle requestCode in onActivityResult.
     */
    fun requestManageStorage(requestCode: Int, then: (() -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // 已经拥有的所有文件访问的权限
                then?.invoke()
            }
            else {
                // 跳转到系统的管理所有文件权限界面
                PermissionDialog(this, 0).apply {
                    onClickListen = (object : PermissionDialog.OnClickListen {
                        override fun onClick() {
                            // This action opens the system list of apps with all-files access
                            // rather than this app's own page, so the user must find the app in
                            // that list.
                            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            startActivityForResult(intent, requestCode)
                        }
                    })
                }.show()
            }
        } else {
            // Older versions have no all-files permission, so the continuation runs with no check
            // here. Callers rely on their own runtime-permission checks.
            if (then != null) then.invoke()
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true every time this screen is initialised, no matter which type
        // was requested.
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst4", true)

        StatusBarUtil.adjustViewPadding(this, findViewById<LinearLayout>(R.id.ll_functional_display_all))
        // Everything below runs inside apply on the launching Intent, so if it were null, no text,
        // animation or click listeners would be set. Inside the block, getIntExtra resolves to the
        // Intent, while findViewById resolves to the activity.
        intent?.apply {
            intentType = getIntExtra("type", 1)
            // Each branch does the same three things: sets the title, sets the message, and loads
            // an animation from its own asset folder, then plays it. A type outside 1 to 13
            // matches no branch. The layout's default text stays, no animation starts, and the
            // button still forwards that type.
            when (intentType) {
                //漫画脸
                1 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "漫画脸"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "一键生成专属你的漫画神颜"
                    // The image folder is set before setAnimation, so the images that data.json
                    // refers to are resolved from the matching folder.
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_mhl/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_mhl/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //老照片修复
                2 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "老照片修复"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "无损修复高清画质，还原你记忆中的色彩"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_lzp/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_lzp/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //智能变美
                3 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "智能变美"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "智能匹配美颜数值，质感人像一键get"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_znbm/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_znbm/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //人像年龄变换
                4 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像年龄变换"
                    // Type 4 clears the message rather than showing one; type 8 does the same
                    // further down.
                    findViewById<TextView>(R.id.functional_display_message).text = ""
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_nlbh/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_nlbh/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //活照片
                5 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "活照片"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "智能图片插帧功能，让你的图片“动”起来"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_hzp/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_hzp/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //人像抠图
                6 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像抠图"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "智能抠图，发丝级细节处理"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_rxkt/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_rxkt/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //人像融合
                7 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像融合"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "趣味玩法 秒变人脸"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_rxrh/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_rxrh/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //百变发型
                8 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "百变发型"
                    findViewById<TextView>(R.id.functional_display_message).text = ""
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_bbfx/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_bbfx/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //希区柯克
                9 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "希区柯克"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "电影级希区柯克变焦镜头 一键演绎科幻大片"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_xqkk/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_xqkk/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //图片流动
                10 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "图片流动"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "让图片动起来，焕发自然活力"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_tpld/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_tpld/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //图片拉伸修复
                11 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "图片拉伸修复"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "自动识别图像，修复过度拉伸"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_lsxf/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_lsxf/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //风格转换
                12 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "风格转换"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "转换图片风格，打造艺术效果"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_fgzh/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_fgzh/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
                //人像特效
                13 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像特效"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "多种风格特效，自拍更吸睛"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setImageAssetsFolder("display_rxtx/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .setAnimation("display_rxtx/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display)
                        .playAnimation()
                }
            }
            // Back closes this screen without touching permissions or the editor.
            ClickHelper.onClickThrottled(findViewById<ImageView>(R.id.functional_display_back),
                object : ClickHelper.OnEventClickListener {
                    override fun onEventClick() {
                        finish()
                    }
                })
            // This is the only path that leads into the permission flow and on to the editor.
            ClickHelper.onClickThrottled(findViewById<TextView>(R.id.tv_functional_display_immediate_use),
                object : ClickHelper.OnEventClickListener {
                    override fun onEventClick() {
                        checkAndRequestPermission()
                    }
                })
        }
    }
}
