package com.sc.wifi.yaomaster.ui.pet

import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.ui.getAccountInfroJiSu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.PetData
import com.sc.wifi.yaomaster.ui.base.BaseJZFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.coroutines.launch

/** The pets tab: pets with their pictures, ten a page; pull down to refresh, pull up for more. */
class PetFragment : BaseJZFragment() {
    var page = 1
    var sortType = 0
    /** The page size the list is asked for. */
    val filter = 10
    /** Set when the list is to be loaded again from page 1; it is, at once. */
    var reloadPending = false
        set(value) {
            field = value
            if (value) load(null)
        }
    var petList: MutableList<PetData> = mutableListOf()
    var adapter: BaseQuickAdapter<PetData, BaseViewHolder>? = null

    override fun setLayoutResId() = R.layout.jz_fragment_pet

    override fun initView() {
        adapter = object : BaseQuickAdapter<PetData, BaseViewHolder>(R.layout.item_pet) {
            override fun convert(holder: BaseViewHolder, item: PetData) {
                holder.setText(R.id.tv_pet_name, item.name)
                holder.getView<RemoteRoundCornerImageView>(R.id.iv_pet_pic).setImageUri(item.pic)
            }
        }.apply { setOnItemClickListener(PetFragmentInitView3(this@PetFragment)) }
        requireView().findViewById<RecyclerView>(R.id.rv_pet).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PetFragment.adapter
        }
        requireView().findViewById<RadioGroup>(R.id.rg_pet).setOnCheckedChangeListener(PetFragmentInitView2(this))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                page = 1
                load(it)
            }
            setOnLoadMoreListener { load(it) }
        }
    }

    override fun initData() {
        load(null)
    }

    /** The current page, with the pet service's key. */
    private fun load(layout: RefreshLayout?) {
        getAccountInfroJiSu { key ->
            lifecycleScope.launch {
                loadPegList(key, true)
                layout?.finishRefresh()
                layout?.finishLoadMore()
            }
        }
    }
}
