/*
 * Starts HtmlActivityJZ with an Intent carrying the url, title and type under the URL, TITLE and
 * TYPE key constants. BufferProvider declares one callback per field and is not used by open.
 */
package app.sdk.util.web.nav.launch

import android.content.Context
import android.content.Intent
import com.sc.wifi.yaomaster.ui.web.HtmlActivityJZ

object WebLauncher {

    //常量

    /**
     * 跳转页面的时候，传递URL的key
     */
    const val URL = "url"
    /**
     * 跳转页面的时候，传递类型id的key
     */
    const val TYPE = "type"
    /**
     * 跳转页面的时候，向下个页面传递自己的title的key
     */
    const val TITLE = "title"

    /**
     * 打开链接
     */
    fun open(context: Context?, url: String?, title: String?, type: Int = 0) {
        // The context must be non-null, because the !! throws before startActivity runs. The type
        // is stored as an Int extra and defaults to 0.
        Intent().apply {
            putExtra(URL, url)
            putExtra(TITLE, title)
            putExtra(TYPE, type)
        }.setClass(context!!, HtmlActivityJZ::class.java).let { context.startActivity(it) }
    }

    interface BufferProvider {
        fun onUrl(url: String?)
        fun onType(type: String?)
        fun onTitle(title: String?)
    }
}
