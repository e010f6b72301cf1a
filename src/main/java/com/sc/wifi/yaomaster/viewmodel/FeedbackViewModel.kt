package com.sc.wifi.yaomaster.viewmodel

import com.sc.wifi.yaomaster.repo.FeedbackRepository
import com.sc.wifi.yaomaster.viewmodel.base.BaseViewModel

class FeedbackViewModel(val repository: FeedbackRepository) : BaseViewModel()
