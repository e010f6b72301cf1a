/*
 * Runs the launch screen: it gets the user's agreement, requests remote config, then either shows
 * a splash ad or waits, and finally opens MainActivity. Control flows from initView to initData,
 * which starts the config request and posts a 5-second fallback through the shared handler. The
 * flags isGetLASwitch and isLoaSplash let the show-ad-or-wait decision happen in whichever of
 * initData or the config callback runs second. Each path ends in openHome, either directly or
 * through mGoMainTask. Only one mGoMainTask is kept pending, because every repost is preceded by
 * removeCallbacks.
 */
package com.sc.wifi.yaomaster.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.FrameLayout
import com.lorretec.core.CoreManager
import com.lorretec.core.listener.NetCallBack
import com.lorretec.support.callback.LuckResultListener
import com.lorretec.support.utils.LuckBuilder
import com.lorretec.support.utils.LuckManager
import com.lorretec.utilcode.CoreMmkvUtils
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.app.JZMyApplication
import com.sc.wifi.yaomaster.net.RetrofitClientJZ
import com.sc.wifi.yaomaster.ui.MainActivity
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import app.sdk.core.engine.util.SpUtils
import app.sdk.core.engine.config.AgreementStore
import kotlinx.coroutines.launch

class SplashActivityJZ : BaseJZActivity() {

    /**
     * Every delayed jump to the home screen is posted to this handler, so
     * removeCallbacks(mGoMainTask) on it cancels any pending fallback before a new delay is set.
     */
    private val handler = Handler()
    private val mGoMainTask = Runnable {
        openHome(index) // index: intent 传进来的索引
    }
    override fun setReportAndBj() {
    }

    /**路由参数*/
    private var index: Int = 0


    /**广告是否加载成功 默认false*/
    private var isShowSplash = false
    /**
     * Becomes true once the config request has finished; initData reads it to know whether it can
     * decide now.
     */
    private var isGetLASwitch = false
    /**
     * Set by initData when config has not arrived yet, so getAllConfigFinish knows it must make
     * the decision itself.
     */
    private var isLoaSplash = false
    private fun loadSplash() {
        // Loading the ad takes over the timing, so the pending fallback is cancelled and only the
        // listener below leads to the home screen.
        handler.removeCallbacks(mGoMainTask)
        LuckBuilder.Builder(
            this, CoreManager.findCoreEntryByPositionId(
                CoreManager.decode(CoreManager.LUCK_SPLASH)
            )
        )
            .addContainer(findViewById<FrameLayout>(R.id.fl_container))
            .addPreload(true)
            .addLuckResultListener(object : LuckResultListener() {
                // Called when the ad flow ends. If onSuccess has set isShowSplash, the home screen
                // opens at once. Otherwise a new 2-second delay is posted.
                override fun onFinish() {
                    if (isShowSplash) {
                        openHome(index)
                    } else {
                        handler.postDelayed(mGoMainTask, 2000)
                    }
                }

                override fun onSuccess() {
                    super.onSuccess()
                    isShowSplash = true
                }
            })
            .builder().start()
    }

    override fun setLayoutId(): Int {
        return R.layout.jz_activity_splash
    }

    private fun next() {
        CoreManager.isCoreMarker()
    }

    /**
     * Handshake with initData. If the request finishes before initData checks (a synchronous
     * callback), isLoaSplash is still false, so nothing happens here and initData decides. If it
     * finishes later, isLoaSplash is true and the decision is made here.
     */
    private fun getAllConfigFinish() {
        isGetLASwitch = true
        if (isLoaSplash) {
            // The ad is shown only when both core checks are true; in any other case the screen
            // waits 2 seconds and goes home.
            if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
                loadSplash()
            } else {
                handler.removeCallbacks(mGoMainTask)
                handler.postDelayed(mGoMainTask, 2000)
            }
        }
    }


    private fun createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // 检查是否已经创建了快捷方式
                val isCreated = SpUtils.instance().getBoolean("isShortcutCreated", false)
                if (!isCreated) {
                    val shortcutManager =
                        getSystemService(ShortcutManager::class.java)
                    val shortcutInfoList = ArrayList<ShortcutInfo?>()
                    createShortcutInfo(
                        "手机降温",
                        "手机降温",
                        1,
                        R.mipmap.icon_laun_cool,
                        "cool"
                    )?.let {
                        shortcutInfoList.add(
                            it
                        )
                    }
                    createShortcutInfo(
                        "一键省电",
                        "一键省电",
                        2,
                        R.mipmap.icon_laun_battery,
                        "powerSaving"
                    )?.let {
                        shortcutInfoList.add(
                            it
                        )
                    }
                    if (shortcutManager != null) {
                        shortcutManager.dynamicShortcuts = shortcutInfoList
                    }
                    // 更新快捷方式状态
                    SpUtils.instance().putBoolean("isShortcutCreated", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 获取所有配置
     */
    private fun getAllConfig1() {
        CoreManager.requestAllConfig(object : NetCallBack() {
            override fun finish() {
                // The ad SDK is initialised before getAllConfigFinish, which may call loadSplash
                // straight away.
                LuckManager.getInstance().initLuckSDK(applicationContext)
                getAllConfigFinish()
                // 预加载广告
                LuckManager.getInstance().preLoad(this@SplashActivityJZ)
            }

        })
    }

    /**
     * CLEAR_TOP reuses an existing MainActivity and clears the activities above it. finish() takes
     * the splash off the back stack, so back never returns here.
     */
    private fun openHome(index: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        // 标记来自启动页
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * 创建跳转到MainActivity的Intent
     * 用于快捷方式
     * @param targetAction 目标操作标识 (cool/powerSaving)
     */
    private fun createIntent(targetAction: String): Intent? {
        return Intent(this, MainActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("intent", targetAction)
        }
    }

    /**
     * 获取协议列表：百度渠道走静态地址，其他走远程接口
     */
    private fun getAgreementList() {
        // One channel value gets four fixed agreement addresses and returns without a network
        // call. All other channels fetch the addresses from the server.
        if (app.device.system.info.util.ChannelUtil.getChannel(this) == "baidu") {
            app.device.system.info.util.KeyStore.put(
                "privacy_agreement",
                "https://h5.agreements.example/protocol-config/bbwfds/fa1a31bf15a94cfea39bc569928e2aab.html"
            )
            app.device.system.info.util.KeyStore.put(
                "user_agreement",
                "https://h5.agreements.example/protocol-config/bbwfds/a482934d91a74f09bce521e1673606a9.html"
            )
            app.device.system.info.util.KeyStore.put(
                "sdk_list_agreement",
                "https://h5.agreements.example/protocol-config/bbwfds/422d7ea39afe448898c771c2d5652ef5.html"
            )
            app.device.system.info.util.KeyStore.put(
                "detailed_list_agreement",
                "https://h5.agreements.example/protocol-config/bbwfds/30e43258fc7541edb9b37721a28d9364.html"
            )
            return
        }
        // The request runs in its own IO scope and initView does not wait for it, so the dialog or
        // initData may run before these keys are stored.
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            try {
                val response = RetrofitClientJZ(1).service.getConfig()
                // Keys are written only for a 200 response with data. On any other response, or an
                // exception, the stored values stay as they were.
                if (response.code == 200 && response.data != null) {
                    response.data.forEach { item ->
                        when (item?.protocolType) {
                            1 -> app.device.system.info.util.KeyStore.put("privacy_agreement", item.protocolUrl)
                            2 -> app.device.system.info.util.KeyStore.put("user_agreement", item.protocolUrl)
                            7 -> app.device.system.info.util.KeyStore.put("sdk_list_agreement", item.protocolUrl)
                            8 -> app.device.system.info.util.KeyStore.put("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 创建快捷方式信息
     */
    private fun createShortcutInfo(
        shortcutId: String,
        shortLabel: String,
        rank: Int,
        icon: Int,
        targetAction: String
    ): ShortcutInfo? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(targetAction)
            if (intent != null) {
                ShortcutInfo.Builder(this, shortcutId)
                    .setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setRank(rank)
                    .setIcon(Icon.createWithResource(this, icon))
                    .setIntent(intent)
                    .build()
            } else {
                null
            }
        } else {
            null
        }
    }


    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        // This stops a pending mGoMainTask from starting MainActivity after the splash is
        // destroyed.
        handler.removeCallbacks(mGoMainTask)
    }

    private val mHandler = Handler(Looper.getMainLooper())

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed, so the user cannot leave while config or an ad is loading.
        // Other keys go to the default handling.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK)
            return true
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {
        // The config request starts before index is read and before the flags are checked, so a
        // synchronous callback has already set isGetLASwitch by the time the check below runs.
        getAllConfig1()
        next()
        index = intent.getIntExtra("index", 0)
        // This is the upper bound if no decision arrives. Example: config settles with no ad at 1
        // s, this task is replaced by a 2-second one, and home opens at about 3 s.
        handler.postDelayed(mGoMainTask, 5000)
        CoreManager.deviceCoreActive()
        if (isGetLASwitch) {
            // The decision is made here, so isLoaSplash stays false and a later getAllConfigFinish
            // only records that config arrived.
            isLoaSplash = false
            if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
                loadSplash()
            } else {
                handler.removeCallbacks(mGoMainTask)
                handler.postDelayed(mGoMainTask, 2000)
            }
        } else {
            isLoaSplash = true
        }
    }

    // initData waits for the agreement, so the base class does not run it after initView.
    override fun initActivity(savedInstanceState: Bundle?) = initView(savedInstanceState)

    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        // initData runs immediately only when the store reports agreement. Otherwise it waits for
        // the dialog.
        if (AgreementStore.isAgreed()) {
            initData()
        } else {
            AgreementJZDialog.show(this, object : AgreementJZDialog.AgreementCallBack {
                override fun onAgree() {
                    AgreementStore.setAgreed(true)
                    // The agreement click is reported only when the stored agreementDialogIsClick
                    // flag is true.
                    if (CoreMmkvUtils.getBoolean("agreementDialogIsClick")) {
                        CoreManager.reportCoreAgreementClick()
                    }
                    (JZMyApplication.getContext() as JZMyApplication).initSdk()
                    initData()
                }

                override fun onCancel() {
                    // Declining closes the launch screen without running initData, so neither
                    // config nor the home screen is reached.
                    finish()
                }
            })
        }

    }
}
