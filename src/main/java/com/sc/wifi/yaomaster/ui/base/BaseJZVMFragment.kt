/*
 * Fragment base that waits until the fragment is first visible to create its view model and set up
 * observers.
 */
package com.sc.wifi.yaomaster.ui.base

import com.sc.wifi.yaomaster.viewmodel.base.BaseViewModel

abstract class BaseJZVMFragment<VM : BaseViewModel> : BaseJZFragment() {

    abstract fun initVM(): VM

    abstract fun startObserve()

    protected lateinit var mViewModel: VM

    /**
     * Until this runs, reading the lateinit mViewModel throws.
     */
    override fun onFragmentFirstVisible() {
        mViewModel = initVM()
        startObserve()
        super.onFragmentFirstVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
