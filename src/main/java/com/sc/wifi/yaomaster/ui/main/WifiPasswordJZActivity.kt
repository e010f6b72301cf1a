/*
 * Lists the saved Wi-Fi passwords from WifiPasswords in a RecyclerView. The add button and each
 * row's delete, edit and copy buttons are routed to separate listener classes, each given this
 * activity. initData reads the whole list again and toggles the empty note. onActivityResult calls
 * initData again for request code 999, so a screen started with that code refreshes the list when
 * it returns.
 */
package com.sc.wifi.yaomaster.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.system.info.util.ClickHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.PasswordInfo
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity

/** The password manager: the saved networks and their passwords. */
class WifiPasswordJZActivity : BaseJZActivity() {

    /**
     * The adapter holds Any, so convert casts each item to PasswordInfo; only PasswordInfo items
     * may be put in its list.
     */
    val adapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.jz_item_wifi_password) {
        override fun convert(holder: BaseViewHolder, item: Any) {
            item as PasswordInfo
            holder.setText(R.id.tv_password_name, item.name)
            holder.setText(R.id.tv_password_value, item.password)
        }
    }

    override fun setLayoutId() = R.layout.jz_activity_wifi_password

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_password_back).setOnClickListener { finish() }
        ClickHelper.onClickThrottled(findViewById<TextView>(R.id.tv_password_add), AddPasswordClickListener(this))
        // Only these four child views report taps to the item-child listener below; other taps
        // inside a row do nothing here.
        adapter.addChildClickViewIds(R.id.iv_password_delete, R.id.iv_password_edit, R.id.tv_password_copy_n, R.id.tv_password_copy_p)
        val listener = PasswordItemClickListener(this)
        // The adapter reaches this lambda loosely typed. It is cast to the Any-typed adapter that
        // PasswordItemClickListener expects, and the cast holds because the adapter above is of
        // that type.
        adapter.setOnItemChildClickListener { a, view, position ->
            @Suppress("UNCHECKED_CAST")
            listener.onItemChildClick(a as BaseQuickAdapter<Any, BaseViewHolder>, view, position)
        }
        findViewById<RecyclerView>(R.id.rv_password).apply {
            layoutManager = LinearLayoutManager(this@WifiPasswordJZActivity)
            adapter = this@WifiPasswordJZActivity.adapter
        }
    }

    override fun initData() {
        val list = WifiPasswords.all()
        adapter.setList(list)
        findViewById<TextView>(R.id.tv_password_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 999 reloads the list; any other result goes to super and nothing more.
        if (requestCode == 999) initData()
    }
}
