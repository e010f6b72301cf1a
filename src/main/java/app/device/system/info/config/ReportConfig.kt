package app.device.system.info.config

import com.lorretec.core.CoreManager

/** Whether the agreement-page visits are reported to the core SDK: only for a tagged app. */
object ReportConfig {
    @JvmStatic
    fun isReportEnabled(): Boolean = CoreManager.isCoreTagApp()
}
