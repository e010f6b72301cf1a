/*
 * The default methods wrap a given BaseQuickAdapter in a new AdTracker, LayoutContext or
 * AdCallback on every call. Implementers may override any of them to supply their own instances.
 */
package app.ad.listener

import com.chad.library.adapter.base.BaseQuickAdapter
import app.ad.adapter.AdCallback
import app.ad.adapter.AdTracker
import app.ad.adapter.LayoutContext

interface AdAdapterFactory {
    fun createTracker(baseQuickAdapter: BaseQuickAdapter<*, *>): AdTracker {
        return AdTracker(baseQuickAdapter)
    }

    fun createLayout(baseQuickAdapter: BaseQuickAdapter<*, *>): LayoutContext {
        return LayoutContext(baseQuickAdapter)
    }

    fun createCallback(baseQuickAdapter: BaseQuickAdapter<*, *>): AdCallback {
        return AdCallback(baseQuickAdapter)
    }
}
