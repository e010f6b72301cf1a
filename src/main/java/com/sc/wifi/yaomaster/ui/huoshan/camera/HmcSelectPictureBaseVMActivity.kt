/*
 * Lists a camera cell, an ad cell and every gallery image in a three-column grid, then sends the
 * picked picture on. A tap on a picture passes its path straight to open. The camera cell starts
 * the camera and keeps the photo's address in photoUri, and onActivityResult turns that address
 * into a path for open. open chooses the feature page from type, passes type and path to it, and
 * closes the picker.
 */
package com.sc.wifi.yaomaster.ui.huoshan.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallavex.api.MediaFileUtils
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.ui.huoshan.page.BbfxActivity
import com.sc.wifi.yaomaster.ui.huoshan.page.HzpActivity
import com.sc.wifi.yaomaster.ui.huoshan.page.LzpxfActivity
import com.sc.wifi.yaomaster.ui.huoshan.page.RxtxActivity
import com.sc.wifi.yaomaster.ui.huoshan.page.SYHSRxmhPictureHcActivity

/**
 * The picture picker: the camera, an ad slot and the gallery's pictures, newest first. The picked
 * picture goes to the page of the feature ("type", as the feature intro numbers them).
 */
class HmcSelectPictureBaseVMActivity : BaseJZActivity() {

    /**
     * Feature number from the "type" extra, 1 when absent; it is also handed to the adapter.
     */
    private var type = 1
    private lateinit var adapter: HmcChoosePicAdapter
    private var photoUri: Uri? = null

    override fun setLayoutId() = R.layout.hmc_activity_select_picture

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 1)
        findViewById<TextView>(R.id.tv_select_back).setOnClickListener { finish() }
        adapter = HmcChoosePicAdapter(this, mutableListOf(), type)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_choose_camera -> photoUri = MediaFileUtils.takePhoto(this, REQUEST_CAMERA)
                R.id.iv_choose_pic -> {
                    adapter.setChooseTwoPicture(position, true)
                    adapter.notifyItemChanged(position)
                    open(adapter.data[position].picPath)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_select_picture).apply {
            layoutManager = GridLayoutManager(this@HmcSelectPictureBaseVMActivity, 3)
            adapter = this@HmcSelectPictureBaseVMActivity.adapter
        }
    }

    override fun initData() {
        // The camera and ad cells come first, so gallery pictures start at position 2.
        val cells = mutableListOf(HmcChoosePicBean(4), HmcChoosePicBean(2))
        // Only the file path column is read, newest first; a null cursor leaves just the two fixed
        // cells.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) cells.add(HmcChoosePicBean(1, cursor.getString(0)))
        }
        adapter.setList(cells)
    }

    /**
     * A cancelled camera or another request code leaves the picker open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera writes the photo it took to the address it was given.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) open(MediaFileUtils.pathOf(this, photoUri))
    }

    private fun open(path: String?) {
        // A null path opens nothing and keeps the picker on screen.
        if (path == null) return
        // Types 4, 5, 7 and 8 have their own pages; any other value, such as 3, goes to
        // RxtxActivity.
        val page = when (type) {
            4 -> LzpxfActivity::class.java
            5 -> HzpActivity::class.java
            7 -> SYHSRxmhPictureHcActivity::class.java
            8 -> BbfxActivity::class.java
            else -> RxtxActivity::class.java
        }
        startActivity(Intent(this, page).putExtra("type", type).putExtra("imageUri", path))
        // The picker closes, so going back from the feature page skips it.
        finish()
    }

    companion object {
        const val REQUEST_CAMERA = 100
    }
}
