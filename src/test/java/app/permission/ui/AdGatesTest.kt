/*
 * Exercises the ad gates: native ads filling a dialog's container, full-screen and reward ads that
 * run or withhold a gated action when closed, bid and eCPM choice, scene loading, the once-only
 * first splash, SDK initialisation and the key behaviour reports. Outcomes are read from calls,
 * from what is on screen, and from CoreManager.reports. Every test starts AboutUsJZActivity afresh
 * after ObjectRegistry's data is emptied.
 */
package app.permission.ui

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import ads.render.ad.dialog.tracking.WindmillPreloader
import app.ads.reward.stats.AdPlacementIds
import app.ads.reward.stats.AdReporter
import com.lorretec.support.sig.TobMixRenderActivity
import com.beizi.fusion.BeiZis
import com.lorretec.core.CoreManager
import com.lorretec.support.callback.LuckSceneCallBack
import com.lorretec.support.callback.VivoInitCallback
import com.lorretec.support.utils.LuckManager
import com.lorretec.utilcode.CoreMmkvUtils
import com.sc.wifi.yaomaster.dialog.DeleteDialogJZ
import com.sc.wifi.yaomaster.ui.mine.AboutUsJZActivity
import com.windmill.sdk.models.AdInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shell.Phone
import shell.StandIns

@RunWith(RobolectricTestRunner::class)
class AdGatesTest {
    @get:Rule
    val standIns = StandIns()
    private val phone = Phone()
    private lateinit var activity: Activity
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        // a new app start: no ads cached from an earlier test
        ads.render.ad.dialog.ObjectRegistry.getInstance().data.clear()
        activity = phone.start(Intent(phone.app(), AboutUsJZActivity::class.java))
    }

    /**
     * Records success, or the error's message after "error ", so a failing scene shows why in the
     * asserted list.
     */
    private fun sceneCallback() = object : LuckSceneCallBack {
        override fun success() { calls += "success" }
        override fun error(message: String?) { calls += "error $message" }
    }

    /**
     * Opens a type-0 DeleteDialogJZ and waits up to 3000 ms for the fl_g_a container to gain a
     * child while "AD" is on screen; the caller gets the container to check later.
     */
    private fun nativeLandsInTheDialog(): ViewGroup {
        DeleteDialogJZ(activity, 0).show()
        phone.idle()
        val container = phone.view("fl_g_a") as ViewGroup
        assertTrue(phone.waitFor({ container.childCount > 0 && phone.screenText().contains("AD") }, 3000))
        return container
    }

    @Test
    fun nativeAdsLandInTheirContainerFromEitherSource() {
        nativeLandsInTheDialog()
        // Cancel closes the first dialog so the second call can open its own.
        phone.click("tv_cancel")
        // a self-rendered WindMill ad through the app's renderer; its dislike empties the container
        StandIns.config("position.luck_native", "信息流,11,tobid_native_1")
        val container = nativeLandsInTheDialog()
        assertEquals("AD", phone.text("text_title"))
        // its report names the network and the network's slot each in its own field
        val shown = CoreManager.reports.filterIsInstance<Map<*, *>>().last { it.containsKey("m_ktnetwork_name") }
        assertEquals("standin", shown["m_ktnetwork_name"])
        phone.click("iv_dislike")
        assertEquals(0, container.childCount)
    }

    @Test
    fun aFullScreenAdRunsTheGatedActionAfterItCloses() {
        // loadFull takes the activity and the gated action; the watch button starts the ad, and
        // the action stays pending until the ad's close button is pressed.
        loadFull(activity) { calls += "action" }
        phone.click("tv_ad_tip_watch")
        assertTrue(phone.waitFor({ phone.screenText().contains("AD") }, 3000))
        assertTrue(calls.isEmpty())
        phone.click("closeButton")
        assertEquals(listOf("action"), calls)
        // closing the tip instead skips the ad
        loadFull(activity) { calls += "skipped" }
        phone.click("tv_ad_tip_close")
        assertEquals(listOf("action", "skipped"), calls)
    }

    @Test
    fun withWindmillTheBestBidOfTheMixShowsBeforeTheGatedAction() {
        // AdInfo.BIDS is static, so the finally block empties it whatever the outcome, leaving
        // later tests without bids.
        StandIns.config("luck_source", "7")
        // the native bids 1000 against 900: numerically the best, though not as text
        listOf(AdPlacementIds.interstitialId, AdPlacementIds.fullVideoId, AdPlacementIds.rewardVideoId).forEach { AdInfo.BIDS[it] = "900" }
        AdInfo.BIDS[AdPlacementIds.nativeId] = "1000"
        try {
            loadFull(activity) { calls += "action" }
            phone.click("tv_ad_tip_watch")
            // The mixed renderer's activity takes the top while the action waits; dismissing it
            // returns to AboutUsJZActivity and only then runs the action.
            assertTrue(phone.waitFor({ phone.top() is TobMixRenderActivity }, 3000))
            assertTrue(calls.isEmpty())
            // its close (the dislike) ends the ad
            phone.click("iv_dislike")
            assertTrue(phone.top() is AboutUsJZActivity)
            assertEquals(listOf("action"), calls)
        } finally {
            AdInfo.BIDS.clear()
        }
    }

    @Test
    fun aRewardUnlocksOnlyWhenWatched() {
        // the default reward placement has no id here: the load fails and nothing unlocks
        loadDefaultReward(activity) { calls += "unlocked" }
        // The failed load must surface the toast within 3000 ms with calls still empty, which the
        // first loop round relies on.
        phone.click("tv_ad_tip_watch")
        assertTrue(phone.waitFor({ phone.toast() == "看完激励视频才可解锁使用哦" }, 3000))
        StandIns.config("position.luck_default_rewardvideo", "默认激励视频,5,topon_reward_2")
        // Each round loads again after 400 ms; the unwatched round closes without clicking the ad
        // and leaves calls empty, and only the watched round adds "unlocked", so the list after
        // the second round holds exactly one entry.
        for (watched in listOf(false, true)) {
            phone.pass(400)
            loadDefaultReward(activity) { calls += "unlocked" }
            phone.click("tv_ad_tip_watch")
            assertTrue(phone.waitFor({ phone.screenText().contains("AD") }, 3000))
            if (watched) phone.click("AD")
            phone.click("closeButton")
            assertEquals(if (watched) listOf("unlocked") else emptyList<String>(), calls)
        }
    }

    @Test
    fun theWindmillRoundPicksTheBestEcpmAndScenesWithoutAPlacementFail() {
        StandIns.config("luck_source", "7")
        // Scene 1 must end in success within 5000 ms; scene 5 fails at once, so its error is
        // checked without waiting.
        LuckManager.getInstance().loadByScene(activity, 1, sceneCallback())
        assertTrue(phone.waitFor({ calls.isNotEmpty() }, 5000))
        assertEquals(listOf("success"), calls)
        LuckManager.getInstance().loadByScene(activity, 5, sceneCallback())
        assertEquals("error 未找到xBean", calls.last())
        // eCPMs compare as numbers: 10 beats 9
        val best = WindmillPreloader.getInstance().pickHighestEcpm(listOf(AdInfo("a", "9"), AdInfo("b", "10"), AdInfo("c", "10")))
        assertEquals("b", best.placementId)
    }

    @Test
    fun theFirstSplashIsPreloadedOncePerInstall() {
        // The first call flips isFirstSplash to false and adds reports; the second finds it false
        // and adds none, so the count stays at after.
        StandIns.config("open_screen_switch", "0")
        val before = CoreManager.reports.size
        LuckManager.getInstance().preFirstSplash(activity)
        assertFalse(CoreMmkvUtils.getBoolean("isFirstSplash", true))
        val after = CoreManager.reports.size
        assertTrue(after > before)
        LuckManager.getInstance().preFirstSplash(activity)
        assertEquals(after, CoreManager.reports.size)
    }

    @Test
    fun vivoInitsOnceWithAMediaIdAndBeiziTakesItsAppId() {
        val vivo = object : VivoInitCallback {
            override fun onSuccess() { calls += "ok" }
            override fun onFail(message: String?) { calls += "fail $message" }
        }
        val manager = LuckManager()
        // An empty media id fails with its message and leaves vInit false; a non-empty one then
        // succeeds, so calls holds the failure and then "ok".
        manager.initVivoSdk(phone.app(), "", vivo)
        assertFalse(manager.vInit)
        manager.initVivoSdk(phone.app(), "standin-vivo", vivo)
        assertTrue(manager.vInit)
        assertEquals(listOf("fail media id is empty", "ok"), calls)
        // The app id passed to initBeizi ends up in BeiZis.appId.
        manager.initBeizi(phone.app(), "standin-beizi")
        assertEquals("standin-beizi", BeiZis.appId)
    }

    @Test
    fun cheapAdsCountTowardTheKeyBehaviourReport() {
        // cumulative rule: 3 splash ads under 50 send 1000 once
        StandIns.config("key_behaviors", "0,3,60,,50-3,,")
        // Trace: 80 is not under 50 and is not counted; the next two 20s bring the count to 2 with
        // no report; the third 20 makes 3 and sends "1000"; a fourth 20 sends nothing more.
        val reporter = AdReporter.getInstance()
        reporter.report(1, "80")
        reporter.report(1, "20")
        reporter.report(1, "20")
        assertFalse(CoreManager.reports.contains("1000"))
        reporter.report(1, "20")
        assertEquals(1, CoreManager.reports.count { it == "1000" })
        reporter.report(1, "20")
        assertEquals(1, CoreManager.reports.count { it == "1000" })
    }

    @Test
    fun theArouReportSendsNextDayRetention() {
        StandIns.config("key_tt_arou", "0,3,60,,50-3,,")
        CoreMmkvUtils.set("isLoadEcpmArou", true)
        CoreMmkvUtils.set("ttarou_time", System.currentTimeMillis())
        AdReporter.getInstance().reportArou(1, "20")
        assertFalse(CoreManager.reports.contains("1005"))
        // With ttarou_time at the present the first call sent no "1005"; moving it back 24 * 60 *
        // 60 * 1000 = 86,400,000 ms, one day, lets the next call send it.
        CoreMmkvUtils.set("ttarou_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000)
        AdReporter.getInstance().reportArou(1, "20")
        assertTrue(CoreManager.reports.contains("1005"))
    }
}
