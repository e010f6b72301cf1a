/*
 * Checks that RemoteDataSource turns backend answers into ResultData successes and errors, that
 * safeCall turns a thrown exception into an error, and how VersionChecker compares versions.
 * runBlocking lets the tests call the suspend functions directly.
 */
package com.sc.wifi.yaomaster.repo

import app.device.system.info.util.VersionChecker
import com.sc.wifi.yaomaster.bean.JZFeedbackBean
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.repo.datasource.RemoteDataSource
import com.sc.wifi.yaomaster.util.safeCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shell.StandIns
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun backendAnswersBecomeResults() = runBlocking {
        val source = RemoteDataSource()
        assertTrue(source.feedback(JZFeedbackBean("好用", "")) is ResultData.Success)
        // the backend's own error (code 400) carries its message
        val refused = source.feedback(JZFeedbackBean(" ", ""))
        // The prefix and the backend's message are joined with no separator.
        assertEquals("Failed to get feedback反馈内容不能为空", (refused as ResultData.Error).exception.message)
        val login = source.login(mutableMapOf(), "13800000000", "000000")
        // A login refusal carries the backend's message alone, without that prefix.
        assertEquals("验证码错误", (login as ResultData.Error).exception.message)
    }

    @Test
    fun aFailedCallIsAnError() = runBlocking {
        // The exception's own message passes through unchanged.
        val result = safeCall<String> { throw IOException("HTTP 500") }
        assertEquals("HTTP 500", (result as ResultData.Error).exception.message)
    }

    @Test
    fun onlyANewerVersionCounts() {
        // True only when the second version is higher: 1.3 counts as newer than 1.2.9 though it
        // has fewer parts, while equal, lower, or a null first version give false.
        assertTrue(VersionChecker.isNewerVersion("1.0.1", "1.0.2"))
        assertTrue(VersionChecker.isNewerVersion("1.2.9", "1.3"))
        assertFalse(VersionChecker.isNewerVersion("1.0.1", "1.0.1"))
        assertFalse(VersionChecker.isNewerVersion("1.1.0", "1.0.9"))
        assertFalse(VersionChecker.isNewerVersion(null, "1.0.2"))
    }
}
