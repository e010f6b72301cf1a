/*
 * Shows a title for the tool that ran and a list built in initData. The list has one row of type 1
 * followed by four rows of type 2 numbered 1 to 4, five rows in all, and JZFinishAdapter draws
 * them.
 */
package com.sc.wifi.yaomaster.ui.main

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.adapter.JZFinishAdapter
import com.sc.wifi.yaomaster.bean.FinishBean
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity

/**
 * The result after a tool ran ("from_statu" names the tool: 6 signal boost): an ad slot and the
 * other tools' cards.
 */
class FinishActivity : BaseJZActivity() {

    override fun setLayoutId() = R.layout.activity_finish

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_finish_back).setOnClickListener { finish() }
        // Any "from_statu" other than 6, including a missing one, gets the general title.
        findViewById<TextView>(R.id.tv_finish_title).text =
            if (intent.getIntExtra("from_statu", 0) == 6) "信号增强完成" else "优化完成"
    }

    override fun initData() {
        val rows = mutableListOf(FinishBean(1))
        (1..4).forEach { rows.add(FinishBean(2, it)) }
        findViewById<RecyclerView>(R.id.rv_finish).apply {
            layoutManager = LinearLayoutManager(this@FinishActivity)
            adapter = JZFinishAdapter(rows)
        }
    }
}
