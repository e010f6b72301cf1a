package com.sc.wifi.yaomaster.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the home screen's tabs: the layout from setLayoutResId(); initView and initData run the
 * first time the tab is shown (onFragmentFirstVisible).
 */
abstract class BaseJZFragment : Fragment() {

    private var firstVisible = true

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            onFragmentFirstVisible()
        }
    }

    open fun onFragmentFirstVisible() {
        initView()
        initData()
    }
}
