/*
 * Holds compile-time string constants shared across the app. Because they are const val, each
 * value is inlined where it is used, so callers must be recompiled after a value changes.
 */
package app.wifi.core.common.ui

object Constants {
    const val APP_KEY = "YOUR_APP_KEY"

    const val HASH_KEY = "YOUR_HASH_KEY"

    const val DETAIL_PAGE_MUTED = "detail_page_muted"

    const val LOGIN_PHONE = "login_phone" // 移动手机号

    const val PRE = "pre"

    const val ATIME = "atime"

    const val BBWFDS = "bbwfds"

    /**
     * The values mix case styles (showTime, Notifa, login_token), so each must be matched exactly
     * as written.
     */
    const val SHOW_TIME = "showTime"

    const val NOTIFA = "Notifa"

    const val FROM_STATU = "from_statu"

    const val TYPE = "type"

    const val LOGIN_TOKEN = "login_token"

    const val TOKEN = "token"

    const val IS_SHORTCUT_CREATED = "isShortcutCreated"

    const val DETAILED_LIST_AGREEMENT = "detailed_list_agreement" // 详细列表协议

    const val PRIVACY_AGREEMENT = "privacy_agreement" // 隐私协议

    const val USER_AGREEMENT = "user_agreement" // 用户条约

    const val SDK_LIST_AGREEMENT = "sdk_list_agreement" // sdk列表协议

    const val IS_LOGIN = "is_login" // 是否登录

    const val INTENT = "intent" // 传递意图

}
