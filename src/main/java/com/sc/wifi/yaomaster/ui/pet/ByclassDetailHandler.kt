package com.sc.wifi.yaomaster.ui.pet

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts a coroutine for the given value and hands the started job to the activity.
 */
class ByclassDetailHandler(val activity: PetDetailActivity) : Lambda<Unit>(1), (String) -> Unit {

    override operator fun invoke(it: String) {
        // Each call builds its own scope, which is not kept anywhere.
        val job = CoroutineScope(Dispatchers.`ヴヴ₱ㄞ₱`()).launch {
            byclassDetailBlock(this@ByclassDetailHandler, it)
        }
        // The block may already be running before the activity receives its job.
        PetDetailActivity.addJob(activity, job)
    }
}
