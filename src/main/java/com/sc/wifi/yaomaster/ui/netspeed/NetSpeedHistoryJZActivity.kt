/*
 * Shows the speed-test history from NetSpeedHistory in a list, with an empty note when there is
 * none. The clear button empties the stored history and then calls initData again, so the list and
 * the note update at once. Each row shows the time, the download and upload speeds in MB/s, and
 * the delay.
 */
package com.sc.wifi.yaomaster.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.netspeed.NetSpeedHistory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity

/** The saved speed tests, newest first; they can be cleared. */
class NetSpeedHistoryJZActivity : BaseJZActivity() {

    private val adapter = object : BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(R.layout.item_net_speed_history) {
        override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
            holder.setText(R.id.tv_item_time, item.time)
            holder.setText(R.id.tv_item_down, "下载 ${item.downSpeed}MB/s")
            // upSpeed is shown as stored, so the -- that the speed test saves reads 上传 --MB/s.
            holder.setText(R.id.tv_item_up, "上传 ${item.upSpeed}MB/s")
            // A negative delay marks a failed ping and shows as 延迟 --; 0 or more shows as, for
            // example, 延迟 35ms.
            holder.setText(R.id.tv_item_delay, if (item.delay >= 0) "延迟 ${item.delay}ms" else "延迟 --")
        }
    }

    override fun setLayoutId() = R.layout.activity_net_speed_history

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_history_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_history_clear).setOnClickListener {
            NetSpeedHistory.clearHistory()
            initData()
        }
        findViewById<RecyclerView>(R.id.rv_history).apply {
            layoutManager = LinearLayoutManager(this@NetSpeedHistoryJZActivity)
            adapter = this@NetSpeedHistoryJZActivity.adapter
        }
    }

    override fun initData() {
        val history = NetSpeedHistory.loadHistory()
        adapter.setList(history)
        findViewById<TextView>(R.id.tv_history_empty).visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
    }
}
