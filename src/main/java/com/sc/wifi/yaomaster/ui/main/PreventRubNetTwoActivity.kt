package com.sc.wifi.yaomaster.ui.main

/** The anti-freeloading scan's result. */
class PreventRubNetTwoActivity : ToolResultActivity("防蹭网检测完成", "未发现蹭网设备")
