package com.sc.wifi.yaomaster.viewmodel

import com.sc.wifi.yaomaster.repo.MainRepository
import com.sc.wifi.yaomaster.viewmodel.base.BaseViewModel

class MainViewModel(val repository: MainRepository) : BaseViewModel()
