/*
 * Persists the agreement choice as a boolean in the app_config preferences through SpUtils;
 * isAgreed reports false until setAgreed(true) is stored.
 */
package app.sdk.core.engine.config

import app.sdk.core.engine.util.SpUtils

object AgreementStore {
    const val PREFS_NAME = "app_config"
    const val KEY_AGREEMENT_STATUS = "agreement_status" // false=未同意，true=已同意

    fun isAgreed(): Boolean {
        return SpUtils.sharedPrefs(PREFS_NAME).getBoolean(KEY_AGREEMENT_STATUS, false)
    }

    fun setAgreed(agreed: Boolean) {
        SpUtils.sharedPrefs(PREFS_NAME).putBoolean(KEY_AGREEMENT_STATUS, agreed)
    }
}
