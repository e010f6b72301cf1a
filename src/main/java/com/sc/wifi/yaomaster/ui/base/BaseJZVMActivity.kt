/*
 * Activity base that creates its view model, then its observers, before the parent's initActivity
 * setup runs.
 */
package com.sc.wifi.yaomaster.ui.base

import android.os.Bundle
import com.sc.wifi.yaomaster.viewmodel.base.BaseViewModel

abstract class BaseJZVMActivity<VM : BaseViewModel> : BaseJZActivity() {

    abstract fun startObserve()

    abstract fun initVM(): VM

    lateinit var mViewModel: VM

    override fun initActivity(savedInstanceState: Bundle?) {
        // Assigned first so that startObserve can read mViewModel.
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
