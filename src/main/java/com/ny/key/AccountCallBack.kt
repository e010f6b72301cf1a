package com.ny.key

/** Receives the keys the account server hands out, by kind; each caller takes the ones it needs. */
interface AccountCallBack {
    fun zijieInfro(ak: String?, sk: String?) {}
    fun baiduInfro(ak: String?, sk: String?) {}
    fun callshowInfro(appKey: String?) {}
    fun jishuInfro(jishuak: String?) {}
    fun error() {}
}
