/*
 * Common ViewModel base that the app's view models extend; it adds no members of its own.
 */
package com.sc.wifi.yaomaster.viewmodel.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
