/*
 * Gates a listener notification on list position: the listener stored by setListener is notified
 * only while pending is true, destroyed is false and the position is at most threshold.
 */
package app.ad.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import app.ad.callback.CipherUtil
import app.ad.callback.Releasable

open class AdTracker constructor(baseQuickAdapter : BaseQuickAdapter<*, *>) :
    Releasable {
    private val adapter : BaseQuickAdapter<*, *>
    private var callback : CipherUtil? = null
    var threshold : Int
    var pending : Boolean
    var destroyed : Boolean

    override fun setListener(callback: CipherUtil?) {
        this.callback = callback
    }

    /**
     * With the default threshold of 1, positions 0 and 1 notify and position 2 does not; nothing
     * fires until pending is set to true.
     */
    fun checkVisibility(position : Int) {
        if (pending && !destroyed && position <= threshold) {
            callback?.notifyListener()
        }
    }

    init {
        threshold = 1
        pending = false
        destroyed = false
        this.adapter = baseQuickAdapter
    }
}
