/*
 * A popup inflated from home_popup_wn with an unlock action, a try action and a close icon, set up
 * from its constructor flags. watchAd picks one of two layouts. With watchAd, the popup shows a
 * hint, a GIF and a random user percentage. Without it, the popup shows an unlock-by-video prompt
 * whose try link is shown or hidden by pressed. type picks the hint text and the background image.
 * Tapping unlock or try calls the matching OnUnlockListener method and then dismisses the dialog.
 */
package app.sdk.util.web.nav.ui.permission

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.JZCommonDialog
import java.util.Random
import app.ui.image.ImageLoader2

class UnlockDialog(context: Context, type: Int, watchAd: Boolean, pressed: Boolean) :
    JZCommonDialog(context) {
    private val layoutId: Int
    /**
     * These defaults are replaced by the init block, which runs after these initializers because
     * it is declared later.
     */
    var type = 1
    var watchAd = false
    var pressed = true
    var mContext: Context? = null
    override fun getTopView(): Nothing? {
        return null
    }

    override fun getBottomView(): Nothing? {
        return null
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    interface OnUnlockListener {
        fun onUnlock()
        fun onTry()
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun initView() {
        if (watchAd) {
            var hint = "网红打卡 爆款漫画"
            // Types 4 and 6 share one hint and type 8 has its own. Every other type keeps the
            // default hint set above.
            when (type) {
                4, 6 -> {
                    hint = "想要变美 一键搞定"
                }

                8 -> {
                    hint = "风格转换 轻松一键"
                }
            }
            (findViewById(R.id.tv_hint) as TextView).text = hint
            (findViewById(R.id.tv_unlock_home_pop) as TextView).text = "试试看"
            // nextInt(21) returns 0 to 20, so the shown value ranges from 80 to 100. For example,
            // 0 gives 80% and 20 gives 100%. A new value is drawn each time initView runs.
            val probability = Random().nextInt(21) + 80
            (findViewById(R.id.tv_try_home_popup) as TextView).text =
                "${probability}%的用户都在玩"
            (findViewById(R.id.iv_unlock_home_popup) as ImageView).visibility =
                View.GONE
            (findViewById(R.id.iv_gif_recommend) as ImageView).visibility =
                View.VISIBLE

            Glide.with(context)
                .asGif()
                .load(R.mipmap.home_recommend)
                .into(findViewById(R.id.iv_gif_recommend) as ImageView)
        } else {
            (findViewById(R.id.tv_hint) as TextView).text = "观看激励视频后解锁"
            (findViewById(R.id.tv_unlock_home_pop) as TextView).text = "立即解锁"
            (findViewById(R.id.tv_try_home_popup) as TextView).text = "先试试"
            (findViewById(R.id.iv_unlock_home_popup) as ImageView).visibility =
                View.VISIBLE
            (findViewById(R.id.iv_gif_recommend) as ImageView).visibility =
                View.GONE

            // pressed is read only in this branch. With watchAd the try link keeps whatever
            // visibility the layout gives it.
            if (pressed) {
                (findViewById(R.id.tv_try_home_popup) as TextView).visibility =
                    View.VISIBLE
            } else {
                (findViewById(R.id.tv_try_home_popup) as TextView).visibility =
                    View.GONE
            }
        }
        // The background is applied after either branch, so it depends only on type and not on
        // watchAd.
        setBackgroundByType(type)
        /**
         * 解锁激励视频
         */
        (findViewById(R.id.ll_unlock_home_popup) as LinearLayout).setOnClickListener {
            // The listener is read at click time, so one set after the dialog is shown still
            // works. If it is null, the tap only dismisses.
            listener?.onUnlock()
            dismiss()
        }
        (findViewById(R.id.tv_try_home_popup) as TextView).setOnClickListener {
            listener?.onTry()
            dismiss()
        }
        (findViewById(R.id.iv_close_home_popup) as ImageView).setOnClickListener { dismiss() }
    }

    /**
     * Type 4 loads pop_nlbh and type 12 loads pop_egzh. Type 13 and every other type, including 6
     * and 8, load pop_rxtx. Each branch skips loading when the layout has no iv_bg_home_popup.
     */
    fun setBackgroundByType(type: Int) {
        when (type) {
            4 ->
                if (findViewById<ImageView?>(R.id.iv_bg_home_popup) != null) ImageLoader2.loadImage(
                    findViewById(R.id.iv_bg_home_popup)!!,
                    R.mipmap.pop_nlbh
                )

            12 ->
                if (findViewById<ImageView?>(R.id.iv_bg_home_popup) != null) ImageLoader2.loadImage(
                    findViewById(R.id.iv_bg_home_popup)!!,
                    R.mipmap.pop_egzh
                )

            13 ->
                if (findViewById<ImageView?>(R.id.iv_bg_home_popup) != null) {
                    ImageLoader2.loadImage(
                        findViewById(R.id.iv_bg_home_popup)!!,
                        R.mipmap.pop_rxtx
                    )
                }

            else -> if (findViewById<ImageView?>(R.id.iv_bg_home_popup) != null) {
                ImageLoader2.loadImage(
                    findViewById(R.id.iv_bg_home_popup)!!,
                    R.mipmap.pop_rxtx
                )
            }
        }
    }

    var listener: OnUnlockListener? = null

    fun setOnUnlockListener(listener: OnUnlockListener?) {
        this.listener = listener
    }


    /**
     *
     * @param type 用于设置不同的背景图片
     */
    init {
        // The constructor arguments are copied over the field defaults here, before initView reads
        // type, watchAd and pressed.
        layoutId = R.layout.home_popup_wn
        mContext = context
        this.type = type
        this.watchAd = watchAd
        this.pressed = pressed
    }


}
