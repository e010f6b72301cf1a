/*
 * Backs a picture-picking list: each item's view type selects one of three layouts registered in
 * init. Type 1 rows load a thumbnail from picPath with Glide and show a checked or unchecked box.
 * Type 2 rows hand their frame to loadNative. Checked state is kept in two maps keyed by adapter
 * position, and intentType decides which map convert reads. The setter and delete methods only
 * change a map, so a row shows the new state only when it is bound again.
 */
package com.sc.wifi.yaomaster.ui.huoshan.camera

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.permission.ui.loadNative
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sc.wifi.yaomaster.R

class HmcChoosePicAdapter(activity: Activity, data: MutableList<HmcChoosePicBean>?,intentType: Int) :
    BaseMultiItemQuickAdapter<HmcChoosePicBean, BaseViewHolder>(data) {
    /**
     * The default 3 is always overwritten in init by the constructor argument, and only the value
     * 17 changes which selection map convert uses.
     */
    private var intentType = 3
    /**
     * Keys are adapter positions, not item ids. A true value shows check_box_yes, while false or a
     * missing key shows check_box_no.
     */
    val chooseOnePicture: MutableMap<Int, Boolean> = LinkedHashMap()
    val chooseTwoPicture: MutableMap<Int, Boolean> = LinkedHashMap()
    private var activity: Activity? = null

    /**
     * Replaces any earlier value for the same position, so a position appears only once in the
     * map.
     */
    fun setChooseTwoPicture(key: Int, value: Boolean) {
        chooseTwoPicture[key] = value
    }

    /**
     * Multiplies dp by screen density and adds 0.5 for rounding, but returns the Float without
     * truncating it; for example, density 2.75 and 10 dp give 27.5 + 0.5 = 28.0.
     */
    fun dip2px(context: Context, dpValue: Int): Float {
        return context.resources.displayMetrics.density * dpValue + 0.5f
    }

    fun setChooseOnePicture(key: Int, value: Boolean) {
        chooseOnePicture[key] = value
    }

    /**
     * Once the key is gone, the row at that position binds as unchecked, the same as a stored
     * false.
     */
    fun deleteChooseTwoPicture(key: Int) {
        chooseTwoPicture.remove(key)
    }

    fun deleteAllChoosePicture() {
        chooseTwoPicture.clear()
        chooseOnePicture.clear()
    }

    /**
     * View types without a branch here, such as 4, get no binding beyond their inflated layout.
     */
    override fun convert(holder: BaseViewHolder, item: HmcChoosePicBean) {

        when (holder.itemViewType) {
            1 -> {
                val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.glide_error_img)
                    .error(R.mipmap.glide_error_img)
                Glide.with(context)
                    .load(item.picPath)
                    .apply(options)
                    .into(holder.getView<View>(R.id.iv_choose_pic) as ImageView)
                // The checkbox icon is loaded through Glide from a Drawable rather than set
                // directly, in each branch below.
                val iv_choose_state = holder.getView<ImageView>(R.id.iv_choose_state)
                // Intent type 17 reads the chooseOnePicture state, every other type reads chooseTwoPicture
                if (intentType != 17) {
                    // An empty map means nothing is selected, so the row is shown unchecked
                    // without a lookup.
                    if (chooseTwoPicture.size == 0) {
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.check_box_no))
                            .into(iv_choose_state)
                    } else {
                        // Each pass tests the same holder position and loads the same icon, so the
                        // final image depends only on that position's entry.
                        for ((key, value1) in chooseTwoPicture) {
                            if (chooseTwoPicture.containsKey(holder.adapterPosition)) {
                                // The !! cannot fail here, because containsKey was just checked
                                // and the map holds non-null Booleans.
                                val value = chooseTwoPicture[holder.adapterPosition]!!
                                if (value) {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_yes))
                                        .into(iv_choose_state)

                                } else {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                        .into(iv_choose_state)
                                }
                            } else {
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                    .into(iv_choose_state)
                            }
                        }
                    }
                } else {
                    // The same rules are applied to chooseOnePicture when intentType is 17.
                    if (chooseOnePicture.size == 0) {
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.check_box_no))
                            .into(iv_choose_state)
                    } else {
                        for ((key, value1) in chooseOnePicture) {
                            if (chooseOnePicture.containsKey(holder.adapterPosition)) {
                                val value = chooseOnePicture[holder.adapterPosition]!!
                                if (value) {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_yes))
                                        .into(iv_choose_state)

                                } else {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                        .into(iv_choose_state)
                                }
                            } else {
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                    .into(iv_choose_state)
                            }
                        }
                    }
                }
            }
            2 -> {
                val ll_root = holder.getView<FrameLayout>(R.id.ll_root)
                // Nothing is loaded into the frame when activity is null.
                activity?.let { loadNative(it, ll_root) }
            }
        }
    }

    /**
     * Item layouts are chosen from each bean's item type. Taps on iv_choose_pic or
     * iv_choose_camera are reported through the adapter's child-click listener, not the row click.
     */
    init {
        this.activity=activity
        addItemType(1, R.layout.item_choose_picture)
        addItemType(2, R.layout.qt_choose_pic_a_wm)
        addItemType(4, R.layout.item_choose_pic_photograph)
        addChildClickViewIds(R.id.iv_choose_pic)
        addChildClickViewIds(R.id.iv_choose_camera)
        this.intentType=intentType
    }
}
