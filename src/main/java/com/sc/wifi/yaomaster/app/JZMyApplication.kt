/*
 * The application process starts here, and its instance is exposed statically for code that has no
 * Context. onCreate sets instance, restarts Koin with the repository and three view-model
 * factories, and starts the analytics SDK only if the user already agreed.
 */
package com.sc.wifi.yaomaster.app

import android.content.Context
import app.device.system.info.util.ChannelUtil
import app.sdk.core.engine.config.AgreementStore
import com.lorretec.core.CoreApplication
import com.umeng.commonsdk.UMConfigure
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class JZMyApplication : CoreApplication() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so the companion getters work from here on. Before this point they throw,
        // because the property is lateinit.
        instance = this
        // Koin refuses a second start in one process, so any earlier context is stopped first.
        stopKoin()
        startKoin {
            modules(module {
                RepositoryModuleDefinition(this)
                factory(definition = FeedbackViewModelCreator)
                factory(definition = MainViewModelCreator)
                factory(definition = LoginViewModelCreator)
            })
        }
        // Consent was given on an earlier run: the SDKs start at once.
        if (AgreementStore.isAgreed()) {
            initSdk()
        }
    }

    fun appContext(): Context = applicationContext

    /** The SDKs that may start only after the user agreed to the privacy policy. */
    fun initSdk() {
        // Public, so it can also run right after the user gives consent on this run.
        UMConfigure.init(this, UMENG_APP_KEY, ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    companion object {
        const val UMENG_APP_KEY = "yaomaster"

        lateinit var instance: JZMyApplication
            private set

        @get:JvmName("context")
        val context: Context get() = instance.applicationContext

        fun instance(): JZMyApplication = instance

        fun getContext(): Context = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        @JvmStatic
        fun getAppInstance(): JZMyApplication = instance

        fun getApp(): JZMyApplication = instance
    }
}
