/*
 * Drives the app's dialogs over a freshly started AboutUsJZActivity and checks which buttons fire
 * their callbacks and which only dismiss, by recording each callback's tag in calls and comparing
 * the whole list at the end. The same class checks the click throttle, cached lists and encrypted
 * strings, BatteryViewModel's reading of battery broadcasts, and the permission settings launcher.
 * Each test gets a new instance, so calls starts empty every time.
 */
package app.permission.dialog

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.device.system.info.util.CacheSpUtil
import app.device.system.info.util.CipherUtil
import app.device.system.info.util.ClickHelper
import app.device.system.info.util.PermissionSettingsLauncher
import app.sdk.util.web.nav.ui.permission.UnlockDialog
import app.sdk.util.web.nav.ui.permission.RxrhTipDialog
import com.sc.wifi.yaomaster.dialog.DeleteDialogJZ
import com.sc.wifi.yaomaster.dialog.PermissionHintDialogJZ
import com.sc.wifi.yaomaster.ui.mine.AboutUsJZActivity
import com.sc.wifi.yaomaster.viewmodel.BatteryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import shell.Phone
import shell.StandIns

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    @get:Rule
    val standIns = StandIns()
    private val phone = Phone()
    private lateinit var activity: Activity
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        StandIns.config("all_is_show", "false")
        activity = phone.start(Intent(phone.app(), AboutUsJZActivity::class.java))
    }

    /**
     * Each tap lets 400 ms pass after the click, so the next assertion sees the state after that
     * time.
     */
    private fun tap(id: String) {
        phone.click(id)
        phone.pass(400)
    }

    @Test
    fun adDialogConfirmsOnlyFromItsMainButton() {
        // Closing first: the dialog goes away with the callback untouched; a new dialog is shown
        // for the second tap because the first is gone.
        AdDialog(activity).apply { setCallback(object : AdDialog.DismissCallback { override fun onDismiss() { calls += "vip" } }) }.show()
        tap("btn_cid_close")
        assertTrue(phone.dialog() == null && calls.isEmpty())
        AdDialog(activity).apply { setCallback(object : AdDialog.DismissCallback { override fun onDismiss() { calls += "vip" } }) }.show()
        tap("clean_vip")
        assertTrue(phone.dialog() == null && calls == listOf("vip"))
    }

    @Test
    fun scanDialogCountsFourSecondsThenConfirms() {
        // At 2000 ms nothing has fired; the wait allows up to 4000 ms more, so the confirm,
        // together with the dismissal, must land between 2 and 6 seconds after showing.
        WifiScanDialog(activity, 2).apply { setOnConfirmListener(object : WifiScanDialog.OnConfirmListener { override fun onConfirm() { calls += "done" } }) }.show()
        phone.idle()
        assertEquals("WiFi优化中…", phone.text("tv_tip"))
        phone.pass(2000)
        assertTrue(calls.isEmpty())
        assertTrue(phone.waitFor({ calls == listOf("done") && phone.dialog() == null }, 4000))
    }

    @Test
    fun saveTipConfirmsOnlyForType1() {
        // Only the type-1 dialog forwards its confirm: the second dialog, built without a type,
        // still closes on the same button but adds nothing, so calls ends as just "saved".
        RxrhTipDialog(activity, 1).apply { setOnConfirmListener(object : RxrhTipDialog.OnConfirmListener { override fun onConfirm() { calls += "saved" } }) }.show()
        assertEquals("保存成功", phone.text("tv_title"))
        tap("tv_rxrh_tip_sure")
        RxrhTipDialog(activity).apply { setOnConfirmListener(object : RxrhTipDialog.OnConfirmListener { override fun onConfirm() { calls += "other" } }) }.show()
        tap("tv_rxrh_tip_sure")
        assertEquals(listOf("saved"), calls)
        assertTrue(phone.dialog() == null)
    }

    @Test
    fun unlockPopupUnlocksTriesOrCloses() {
        val listener = object : UnlockDialog.OnUnlockListener {
            override fun onUnlock() { calls += "unlock" }
            override fun onTry() { calls += "try" }
        }
        // The first two constructor arguments change the hint text; with the last one false, the
        // try button is GONE. Unlock and try each fire their own callback, while the close icon
        // fires neither.
        UnlockDialog(activity, 4, false, true).apply { setOnUnlockListener(listener) }.show()
        assertEquals("观看激励视频后解锁", phone.text("tv_hint"))
        tap("ll_unlock_home_popup")
        UnlockDialog(activity, 8, true, true).apply { setOnUnlockListener(listener) }.show()
        assertEquals("风格转换 轻松一键", phone.text("tv_hint"))
        tap("tv_try_home_popup")
        UnlockDialog(activity, 4, false, false).apply { setOnUnlockListener(listener) }.show()
        assertEquals(View.GONE, phone.dialog()!!.findViewById<View>(com.sc.wifi.yaomaster.R.id.tv_try_home_popup).visibility)
        tap("iv_close_home_popup")
        assertEquals(listOf("unlock", "try"), calls)
        assertTrue(phone.dialog() == null)
    }

    @Test
    fun accountDeletionAsksTwiceWithItsOwnTexts() {
        // Types 0 and 1 show different titles; cancel on the first fires nothing, so only step1 is
        // recorded.
        DeleteDialogJZ(activity, 0).apply { onClickListen = object : DeleteDialogJZ.OnClickListen { override fun onClick() { calls += "step0" } } }.show()
        assertEquals("注销提示", phone.text("tv_title"))
        tap("tv_cancel")
        DeleteDialogJZ(activity, 1).apply { onClickListen = object : DeleteDialogJZ.OnClickListen { override fun onClick() { calls += "step1" } } }.show()
        assertEquals("确认注销", phone.text("tv_title"))
        tap("tv_sure")
        assertEquals(listOf("step1"), calls)
        assertTrue(phone.dialog() == null)
    }

    @Test
    fun permissionHintClosesFromEitherButton() {
        // Both the set button and the cancel icon must dismiss; no callback is attached.
        PermissionHintDialogJZ(activity).show()
        tap("tv_pre_set")
        assertTrue(phone.dialog() == null)
        PermissionHintDialogJZ(activity).show()
        tap("iv_pre_cancle")
        assertTrue(phone.dialog() == null)
    }

    @Test
    fun throttledClicksPassOnePer300Ms() {
        // Two clicks in a row pass one; Thread.sleep then waits 350 ms of real time, past the 300
        // ms window, before the third click passes.
        val view = activity.findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_about_name)
        ClickHelper.onClickThrottled(view) { calls += "tap" }
        view.performClick()
        view.performClick()
        assertEquals(1, calls.size)
        Thread.sleep(350)
        view.performClick()
        assertEquals(2, calls.size)
    }

    @Test
    fun cacheKeepsListsAndValues() {
        // A key never written reads back as an empty list, not null.
        CacheSpUtil.getInstance().putList("templates", listOf("a", "b"))
        assertEquals(listOf("a", "b"), CacheSpUtil.getInstance().getList<String>("templates"))
        assertTrue(CacheSpUtil.getInstance().getList<String>("none").isEmpty())
        // an encrypted value reads back, and the same value is stored differently each time
        CacheSpUtil.getInstance().putEncryptedString("pin", "1234")
        CacheSpUtil.getInstance().putEncryptedString("code", "1234")
        assertEquals("1234", CacheSpUtil.getInstance().getEncryptedString("pin", ""))
        // Raw entries are looked up under CipherUtil.encryptKey of each name, so key names are
        // stored transformed as well.
        val stored = listOf("pin", "code").map { CacheSpUtil.getInstance().preferences.getString(CipherUtil.encryptKey(it), null) }
        assertNotEquals(stored[0], stored[1])
    }

    @Test
    fun batteryBroadcastsBecomeEvents() {
        val model = BatteryViewModel(phone.app())
        // Worked values: level 45 of scale 50 is 90%; 3845 mV shows as 3.8V; temperature 287 in
        // tenths of a degree is 28.7 and shows as 28, so the fraction is dropped, not rounded. A
        // sticky broadcast stays available to receivers registered after it is sent.
        phone.app().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50)
            .putExtra("voltage", 3845).putExtra("temperature", 287).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING))
        phone.idle()
        val change = model.batteryChangeEventMutableLiveData.value!!
        assertEquals("90%", change.batteryPercent)
        assertEquals("3.8V", change.batteryVoltage)
        assertEquals("28", change.batteryTem)
        // The charging status sent with it leaves the connect event connected;
        // ACTION_POWER_DISCONNECTED then turns it off.
        assertTrue(model.batteryConnectEventMutableLiveData.value!!.isConnected)
        phone.app().sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        phone.idle()
        assertFalse(model.batteryConnectEventMutableLiveData.value!!.isConnected)
    }

    @Test
    fun permissionSettingsOpenTheMakersPageOrTheGeneralOne() {
        // With the manufacturer set as shown, the launcher's next started intent carries the
        // general Settings.ACTION_SETTINGS action.
        ShadowBuild.setManufacturer("vivo")
        PermissionSettingsLauncher.launchPermissionSettings(activity)
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
