package com.sc.wifi.yaomaster.ui.pet

import android.os.Bundle
import android.widget.TextView
import app.permission.ui.getAccountInfroJiSu
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.PetDetail
import com.sc.wifi.yaomaster.net.RetrofitClientJZ
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/** One pet's details, asked of the pet service by the name in "petName". */
class PetDetailActivity : BaseJZActivity() {
    private val jobs = mutableListOf<Job>()

    override fun setLayoutId() = R.layout.activity_pet_detail

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_pet_detail_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_pet_detail_name).text = intent.getStringExtra("petName")
    }

    override fun initData() {
        getAccountInfroJiSu(ByclassDetailHandler(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        jobs.forEach { it.cancel() }
    }

    /** The details, or the note that there are none. */
    fun show(detail: PetDetail?) {
        if (detail == null) {
            findViewById<TextView>(R.id.tv_pet_detail_content).text = "暂无该宠物的资料"
            return
        }
        findViewById<RemoteRoundCornerImageView>(R.id.iv_pet_detail_pic).setImageUri(detail.pic)
        findViewById<TextView>(R.id.tv_pet_detail_content).text = detail.content
    }

    companion object {
        fun addJob(activity: PetDetailActivity, job: Job) {
            activity.jobs.add(job)
        }
    }
}

/** The detail query ByclassDetailHandler starts, with the pet service's key. */
suspend fun byclassDetailBlock(handler: ByclassDetailHandler, appkey: String) {
    val activity = handler.activity
    val bean = try {
        RetrofitClientJZ(3).service.petQuery(appkey, activity.intent.getStringExtra("petName") ?: "")
    } catch (e: Exception) {
        null
    }
    activity.show(if (bean?.status == 0) bean.result else null)
}

/** The dispatcher ByclassDetailHandler starts the query on: the main thread, which the view needs. */
fun Dispatchers.`ヴヴ₱ㄞ₱`(): CoroutineDispatcher = Main
