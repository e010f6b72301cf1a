/*
 * Shows one of four agreement pages in a WebView, chosen by the "url" extra, which holds a
 * KeyStore key name rather than an address. onCreate reads the extras into mUrl, mInitTitle and
 * mType. initViewsAndEvents then sets up the WebView and either loads the address cached under
 * that key or calls getAgreementList. getAgreementList fetches the config list on an IO coroutine,
 * stores each protocol address under its key, and then runs loadWebView on the main thread, which
 * reads the cache again. With type 0 the fetch always runs first and the clicked flag and events
 * are sent after it; with any other type they are sent before the cache check.
 */
package com.sc.wifi.yaomaster.ui.web

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.device.system.info.config.ReportConfig
import app.device.system.info.util.KeyStore
import app.device.system.info.util.StatusBarUtil
import com.lorretec.core.CoreManager
import com.lorretec.utilcode.CoreAppActivityUtil
import com.lorretec.utilcode.CoreMmkvUtils
import com.gyf.immersionbar.ImmersionBar
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.net.RetrofitClientJZ
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 静态h5页面webView
 */
class HtmlActivityJZ : AppCompatActivity() {

    /**
     * Holds a key name such as "user_agreement", not the address itself; it is empty when the
     * bundle lacks "url" and null when there are no extras.
     */
    private var mUrl: String? = null
    /**
     * Shown in the title bar only until the page reports its own title through webChomrClient.
     */
    private var mInitTitle: String? = null
    /**
     * Set only by getAgreementList; if that runs more than once, only the latest job is kept here
     * for cancelling.
     */
    private var mAgreementJob: Job? = null
    /**
     * 0 forces a config fetch before loading; any other value tries the cached address first. It
     * stays 0 when the extra or all extras are missing, so a bare launch always fetches.
     */
    private var mType: Int = 0
    /**
     * Overwrites the title bar with the document title once the page reports it, replacing
     * mInitTitle.
     */
    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            val tv_title = findViewById<TextView>(R.id.tv_title)
            tv_title.text = title
        }
    }

    /**
     * Has no overrides, but setting any WebViewClient keeps link navigation inside this WebView
     * instead of handing it to another app.
     */
    val webClien: WebViewClient = object : WebViewClient() {

    }

    /**
     * setContentView must come first because initImmersionBar and initData look views up by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from forcing portrait is swallowed, so the screen still opens.
        try {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        CoreAppActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initData()
    }

    override fun onDestroy() {
        // Cancelling first makes the pending switch to the main thread throw, so loadWebView does
        // not run against a view that is about to be destroyed.
        mAgreementJob?.cancel()
        super.onDestroy()
        // Views are removed before destroy, and failures are swallowed so teardown always reaches
        // its end.
        try {
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Back finishes the screen at once, so the WebView's page history is not walked back; the key
     * still goes on to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers resumes JavaScript timers for every WebView in the process, while onResume
        // resumes only this view.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    /**
     * Extras must be read before initViewsAndEvents, which branches on mType and mUrl.
     */
    fun initData() {
        val extras = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViewsAndEvents()
    }


    /**
     * The back arrow closes the screen; this is called last in initViewsAndEvents.
     */
    fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    @SuppressLint("WrongViewCast")
    fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * Missing string keys default to empty strings, and an empty mUrl matches no key branch.
     */
    protected fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    /**
     * With a non-zero type and an mUrl that matches none of the four keys, nothing is loaded here:
     * there is no fetch and no error page.
     */
    protected fun initViewsAndEvents() {
        StatusBarUtil.adjustViewPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setActivityDarkMode(this, true)
        // Uses the passed title until onReceivedTitle replaces it.
        findViewById<TextView>(R.id.tv_title).text = mInitTitle
        //设置webveiw的监听
        initWebView()
        // Example: type 0 with "privacy_agreement" fetches even when an address is cached;
        // loadWebView then sends the flag and events and loads the freshly stored address.
        if (mType == 0) {
            //1.隐私协议   privacy_agreement 2.用户协议  user_agreement 7第三方sdk列表  sdk_list_agreement  8详细清单列表     detailed_list_agreement
            getAgreementList()
        } else {
            // Only the user and privacy agreements set the clicked flag and send reports; the two
            // list pages do not.
            when (mUrl) {
                "user_agreement" -> {
                    //  添加用户已点击查看协议
                    CoreMmkvUtils.set(
                        getString(R.string.core_agreement_is_click),
                        true
                    )
                    // 埋点上报
                    if (ReportConfig.isReportEnabled()) {
                        // Sent only when reporting is enabled, while the MobclickAgent event below
                        // is sent regardless.
                        CoreManager.reportCoreAgreementClick()
                    }

                    MobclickAgent.onEvent(this, "yhxy");

                    // A cached URL loads immediately. Otherwise the list is fetched, and
                    // loadWebView loads the page without sending the flag and event again.
                    if (!KeyStore.getString("user_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            KeyStore.getString(
                                "user_agreement"
                            )
                        )
                    } else {
                        getAgreementList()
                    }
                }

                "privacy_agreement" -> {
                    //  添加用户已点击查看协议
                    CoreMmkvUtils.set(
                        getString(R.string.core_agreement_is_click),
                        true
                    )
                    // 埋点上报
                    if (ReportConfig.isReportEnabled()) {
                        CoreManager.reportCoreAgreementClick()
                    }

                    MobclickAgent.onEvent(this, "ysxy");

                    // Same cache-or-fetch rule as the user agreement branch.
                    if (!KeyStore.getString("privacy_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            KeyStore.getString(
                                "privacy_agreement"
                            )
                        )
                    } else {
                        getAgreementList()
                    }

                }

                "sdk_list_agreement" -> {
                    // Neither list page sends the flag or events on any path.
                    if (!KeyStore.getString("sdk_list_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            KeyStore.getString(
                                "sdk_list_agreement"

                            )
                        )
                    } else {
                        getAgreementList()
                    }
                }

                "detailed_list_agreement" -> {
                    if (!KeyStore.getString("detailed_list_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            KeyStore.getString(
                                "detailed_list_agreement"

                            )
                        )
                    } else {
                        getAgreementList()
                    }
                }
            }
        }

        initLisenter()
    }

    /**
     * The layout must contain webView, tv_title, iv_back and rl_top, because each is looked up by
     * id.
     */
    fun setLayoutId(): Int {
        return R.layout.jz_app_web_activity
    }

    /**
     * Clients and settings must be applied before any loadUrl, which is why initViewsAndEvents
     * calls this before choosing what to load.
     */
    private fun initWebView() {
        val settings: WebSettings = findViewById<WebView>(R.id.webView).getSettings()
        // JavaScript is enabled for every page shown here. The settings that follow turn on zoom
        // with on-screen controls, honour the page's viewport width, fit content to one column and
        // set a 12 default font size.
        settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).setWebViewClient(webClien)
        findViewById<WebView>(R.id.webView).setWebChromeClient(webChomrClient)
        //不使用缓存
        // Every load goes to the network, so an agreement page changed on the server shows on the
        // next open.
        settings.cacheMode =
            WebSettings.LOAD_NO_CACHE


        //设置可以支持缩放
        settings.setSupportZoom(true)
        //设置出现缩放工具
        settings.setDisplayZoomControls(true)
        //扩大比例的缩放
        settings.useWideViewPort = true
        //自适应屏幕
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //设置默认字体大小
        settings.defaultFontSize = 12
    }

    /**
     * Maps protocolType to keys: 1 to privacy, 2 to user, 7 to the SDK list and 8 to the detailed
     * list; other types are ignored. The scope is not tied to the lifecycle, so mAgreementJob is
     * the only handle for stopping it.
     */
    private fun getAgreementList() {
        mAgreementJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiSevrice = RetrofitClientJZ(1).service
                val result = apiSevrice.getConfig()
                // Anything other than code 200 with data leaves the cache as it was, so
                // loadWebView shows an older cached address or the error page.
                if (result.code == 200 && null != result.data) {
                    // Each put overwrites its key, so if two entries share a type, the later one
                    // wins.
                    for (agreeConfig in result.data!!) {
                        if (null != agreeConfig && agreeConfig.protocolType == 1) {
                            KeyStore.put(
                                key = "privacy_agreement",
                                value = agreeConfig.protocolUrl
                            )
                        }
                        if (null != agreeConfig && agreeConfig.protocolType == 2) {
                            KeyStore.put(
                                key = "user_agreement",
                                value = agreeConfig.protocolUrl
                            )
                        }
                        if (null != agreeConfig && agreeConfig.protocolType == 7) {
                            KeyStore.put(
                                key = "sdk_list_agreement",
                                value = agreeConfig.protocolUrl
                            )
                        }
                        if (null != agreeConfig && agreeConfig.protocolType == 8) {
                            KeyStore.put(
                                key = "detailed_list_agreement",
                                value = agreeConfig.protocolUrl
                            )
                        }
                    }
                }
                // Called on success and on failure, so the WebView always receives either a cached
                // URL or the error address; the WebView is touched on the main thread only.
                withContext(Dispatchers.Main) { loadWebView() }
            } catch (e: Exception) {
                // A network exception skips caching, but loadWebView still runs and may show an
                // address stored by an earlier run.
                withContext(Dispatchers.Main) { loadWebView() }
            }
        }
    }

    /**
     * Reads KeyStore again instead of using the response, so the page shown is whatever is cached
     * at this moment.
     */
    private fun loadWebView() {
        when (mUrl) {
            "user_agreement" -> {
                // On the type 0 path the flag and events are sent here, after the fetch, whether
                // or not it succeeded.
                if (mType == 0) {
                    //  添加用户已点击查看协议
                    CoreMmkvUtils.set(
                        getString(R.string.core_agreement_is_click),
                        true
                    )
                    // 埋点上报
                    if (ReportConfig.isReportEnabled()) {
                        CoreManager.reportCoreAgreementClick()
                    }

                    // Sent here only on the type 0 path; other types sent it before the fetch.
                    MobclickAgent.onEvent(this, "yhxy");
                }

                // A missing or empty cache loads the error address, so the WebView is not left
                // blank.
                if (!KeyStore.getString("user_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        KeyStore.getString(
                            "user_agreement"
                        )
                    )
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }

            "privacy_agreement" -> {
                if (mType == 0) {
                    //  添加用户已点击查看协议
                    CoreMmkvUtils.set(
                        getString(R.string.core_agreement_is_click),
                        true
                    )
                    // 埋点上报
                    if (ReportConfig.isReportEnabled()) {
                        CoreManager.reportCoreAgreementClick()
                    }

                    MobclickAgent.onEvent(this, "ysxy");
                }

                if (!KeyStore.getString("privacy_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        KeyStore.getString(
                            "privacy_agreement"
                        )
                    )
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }

            "sdk_list_agreement" -> {
                // The list pages skip the flag and events even on the type 0 path.
                if (!KeyStore.getString("sdk_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        KeyStore.getString(
                            "sdk_list_agreement"

                        )
                    )
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }

            "detailed_list_agreement" -> {
                if (!KeyStore.getString("detailed_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        KeyStore.getString(
                            "detailed_list_agreement"

                        )
                    )
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }

            else -> {
                // Any other key, including a null or empty mUrl, loads the error address.
                findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }
        }
    }
}
