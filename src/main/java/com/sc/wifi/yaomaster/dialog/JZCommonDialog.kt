/*
 * onCreate drives every subclass. It applies the no-title feature, then the layout from the getter
 * chain, then the window setup, then init, and last the enter animator. Width is the screen width
 * times the ratio. Gravity and window animations are applied only when the getters return
 * non-null, so the defaults keep the window's own settings. init runs initView, initListeners and
 * onPrepare in that order, after the views exist.
 */
package com.sc.wifi.yaomaster.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.sc.wifi.yaomaster.R

/**
 * Base of the app's dialogs: the layout, setup, width and animations come from the subclass,
 * under whichever of the names below it uses.
 */
abstract class JZCommonDialog(context: Context) : Dialog(context, R.style.CommonDialog) {

    /**
     * Each link defaults to the next, so overriding any one of them supplies the layout. At least
     * one must be overridden, since 0 is not a layout.
     */
    open val contentViewId: Int get() = getLayoutId()
    open fun getLayoutId(): Int = getLayoutRes()
    open fun getLayoutRes(): Int = 0

    /** Binds the views once the layout is set. */
    open fun init() {
        initView()
        initListeners()
        onPrepare()
    }
    open fun initView() {}
    open fun initListeners() {}
    open fun onPrepare() {}

    /** The width, as a share of the screen's. */
    open fun setWidthScale(): Float = getWidthRatio()
    open fun getWidthRatio(): Float = 0.8f

    open fun setEnterAnim(): AnimatorSet? = getShowAnimator()
    open fun getShowAnimator(): AnimatorSet? = null
    open fun setExitAnim(): AnimatorSet? = getDismissAnimator()
    open fun getDismissAnimator(): AnimatorSet? = getHideAnimator()
    open fun getHideAnimator(): AnimatorSet? = null

    open fun getTopView(): View? = null
    open fun getBottomView(): View? = null
    open fun getDimAmount(): Float = 0.5f
    open fun getPosition(): Int? = null
    open fun getAnimation(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentViewId)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // For example, 1080 px times 0.8 gives 864 px. The height wraps the content.
            setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            getPosition()?.let { setGravity(it) }
            getAnimation()?.let { setWindowAnimations(it) }
            setDimAmount(getDimAmount())
        }
        // This runs after setContentView, so findViewById in initView finds the layout's views.
        init()
        setEnterAnim()?.apply {
            setTarget(window?.decorView)
            start()
        }
    }
}
