/*
 * Gathers top-level helpers that gate actions behind permissions, login and ad views, plus small
 * formatting and app-list utilities. Permission checks use the application context from
 * JZMyApplication. checkPermission either runs its callback at once or shows a PermissionDialog,
 * and PermissionRequestListener handles that dialog's click. The ad helpers share one gate,
 * CoreManager.getCoreAllIsShow and isCoreTagApp: when either is false, they skip the ad and run
 * any callback straight away. Login state and a cached account key are kept in MMKV through
 * MmkvUtil.
 */
package app.permission.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.lorretec.core.CoreManager
import com.lorretec.support.callback.LuckResultListener
import com.lorretec.support.utils.LuckBuilder
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.app.JZMyApplication
import com.sc.wifi.yaomaster.bean.AppListBean
import com.sc.wifi.yaomaster.dialog.PermissionDialog
import com.sc.wifi.yaomaster.ui.login.CDLoginPhoneActivityZY

import app.device.system.info.util.MmkvUtil
import app.permission.dialog.AdTipDialog

import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.jetbrains.anko.startActivity

fun View.getColorCompat(id:Int) = context.getColorCompat(id)

fun Context.getColorCompat(id:Int) = ContextCompat.getColor(this, id)

@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        block(it as T)
    }
}
val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
/**
 * Returns true only if every permission is granted; it stops at the first one that is not, and an
 * empty argument list gives true.
 */
fun hasPermissions(vararg permissions: String): Boolean {
    permissions.forEach {
        if (!isPermissionGranted(it)) {
            return false
        }
    }
    return true
}

/**
 * Below API 23 (M), permissions are granted at install time, so this always reports true there.
 */
fun isPermissionGranted(permission: String) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                JZMyApplication.instance.appContext(), permission
        ) == PackageManager.PERMISSION_GRANTED

fun startCDLoginPhoneActivity(activity: FragmentActivity){
    activity?.startActivity<CDLoginPhoneActivityZY>()
}


/** 两个时间戳相差的天数（含当天） */
fun daysBetween(a: Long, b: Long): Long {
    val diff = Math.abs(a - b)
    return TimeUnit.MILLISECONDS.toDays(diff) + 1
}

/** 隐藏手机号中间四位，格式不对时返回空串 */
fun maskPhoneNumber(phone: String): String {
    // Keeps characters 0–2 and 7 onward, so "13812345678" becomes "138****5678"; an input shorter
    // than 7 characters makes substring throw, and the catch returns "".
    return try {
        val middle = phone.substring(3, 7)
        val masked = middle.replace(middle, "****")
        phone.substring(0, 3) + masked + phone.substring(7)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Shows nothing and runs the callback immediately.
 */
fun loadInter(activity: Activity,callback: (() -> Unit)? = null){

    callback?.invoke()
}


fun loadFull(activity: Activity,callback: (() -> Unit)? = null){
    if (!CoreManager.getCoreAllIsShow() || !CoreManager.isCoreTagApp()) {
        callback?.invoke()
        return
    }
    AdTipDialog(activity).apply {
        setAdTipListener(object :AdTipDialog.AdTipListener{
            override fun onClick() {
                // When the luck source equals 7, a null entry is passed; otherwise the full-video
                // entry is looked up by its decoded position id.
                LuckBuilder.Builder(activity,if (CoreManager.getCoreAppLuckSource() == 7) null else {
                    CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_FULLVIDEO))
                }).addPreload(true).addLuckResultListener(object :LuckResultListener(){
                    // The callback runs when the video finishes or when the tip dialog is closed,
                    // so the caller continues either way.
                    override fun onFinish() {
                        callback?.invoke()
                    }
                }).builder().start()
            }

            override fun onClose() {
                callback?.invoke()
            }

        })
    }.show()
}






fun isLogin(): Boolean {
    val isLogin = MmkvUtil.getBoolean("is_login")
    return isLogin
}

fun checkLogin(activity: FragmentActivity, callback: (() -> Unit)? = null): Boolean {
    // When the user is not logged in, the login screen opens, the callback is skipped and false is
    // returned, so the caller has to trigger the action again after login.
    return if (isLogin()) {
        callback?.invoke()
        true
    } else {
        startCDLoginPhoneActivity(activity)
        false
    }
}

/**
 * type is passed to both PermissionDialog and PermissionRequestListener, where it picks the denial
 * tip; the request starts only when the user clicks the dialog.
 */
fun checkPermission(activity: FragmentActivity, permissions: Array<String>, type: Int = 0, callback: (() -> Unit)? = null) {
    if (hasPermissions(*permissions)) {
        callback?.invoke()
        return
    }
    PermissionDialog(activity,type).apply {
        onClickListen = PermissionRequestListener(activity,permissions,callback,type)
    }.show()
}

fun randomInRange(min: Int, max: Int): Int {
    // Both bounds are inclusive: min=1, max=3 gives nextInt(3) in 0..2, plus 1, so 1..3. When max
    // < min the bound is not positive and nextInt throws.
    return Random().nextInt(max - min + 1) + min
}

fun loadNative(activity: Activity, adContainer: ViewGroup,type: Int = 0) {
    if (!CoreManager.getCoreAllIsShow() || !CoreManager.isCoreTagApp()) {
        return
    }
    // Has no callback: with the gate closed it returns silently; otherwise the native entry is
    // loaded into adContainer, with type forwarded.
    LuckBuilder.Builder(
        activity,
        CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_NATIVE))
    ).addPreload(true).addType(type)
        .addContainer(adContainer).builder().start()
}

fun loadDefaultReward(activity: Activity,callback: (() -> Unit)? = null) {
    if (!CoreManager.getCoreAllIsShow() || !CoreManager.isCoreTagApp()) {
        callback?.invoke()
        return
    }
    AdTipDialog(activity).apply {
        setAdTipListener(object :AdTipDialog.AdTipListener{
            override fun onClick() {
                LuckBuilder.Builder(activity,
                    CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_DEFAULT_REWARDVIDEO))
                ).addPreload(true).addLuckResultListener(object :LuckResultListener(){
                    // Only a completed reward video runs the callback; a failure or closing the
                    // tip dialog shows the same toast instead, so the unlocked action does not
                    // happen.
                    override fun onComplete(code: Int, message: String?) {
                        callback?.invoke()
                    }

                    override fun onFailed() {
                        Toast.makeText(JZMyApplication.instance.appContext(),"看完激励视频才可解锁使用哦",Toast.LENGTH_SHORT).show()
                    }
                })
                    .builder().start()
            }

            override fun onClose() {
                Toast.makeText(JZMyApplication.instance.appContext(),"看完激励视频才可解锁使用哦",Toast.LENGTH_SHORT).show()
            }

        })
    }.show()

}


fun getAppList(activity: FragmentActivity,num:Int = Integer.MAX_VALUE):List<AppListBean>{
    val packageManager: PackageManager = activity.packageManager
    // 初始化一个list 用来存放所有安装后的app 信息 Bean ，一个object 对应一个app 的信息
    val packageInfoList: MutableList<AppListBean> = mutableListOf()
    // 通过PackageManager 的getInstalledApplications()获取到的app 属性集合
    val packages = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)
    // The size check comes before the add, so the list never grows past num; num=0 breaks on the
    // first non-system app, and the fallback below then fills the list.
    for (packageInfo in packages) {
        // 判断系统/非系统应用，系统应用跳过
        if (packageInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0){
            continue
        }
        val label = packageInfo.loadLabel(packageManager).toString()
        val packageName = packageInfo.packageName
        val icon = packageInfo.loadIcon(packageManager)
        if (packageInfoList.size == num){
            break
        }
        // Three fixed package names are left out of the result.
        if ("com.sc.wifi.yaomaster" == packageName || "com.cmic.mmnes" == packageName || packageName.equals("com.xd.clear.photosynthesis")){
            continue
        }
        if (icon == null || label.isNullOrEmpty()){
            continue
        }
        // 将非系统应用添加到list 中
        packageInfoList.add(
            AppListBean(label,packageName,icon,false)
        )
    }
    // When nothing qualified, four built-in entries with empty package names and drawable icons
    // are used, so callers always get a non-empty list.
    if (packageInfoList.size == 0){
        packageInfoList.add(
            AppListBean("微信","",activity.resources.getDrawable(R.mipmap.im_weixin,null),false)
        )
        packageInfoList.add(
            AppListBean("抖音","",activity.resources.getDrawable(R.mipmap.im_douyin,null),false)
        )
        packageInfoList.add(
            AppListBean("支付宝","",activity.resources.getDrawable(R.mipmap.im_zhifubao,null),false)
        )
        packageInfoList.add(
            AppListBean("钉钉","",activity.resources.getDrawable(R.mipmap.im_dingding,null),false)
        )
    }
    // The order is random on each call.
    packageInfoList.shuffle()
    val message = "返回数据的个数${packageInfoList.size}"
    System.out.println(message)
    return packageInfoList
}


/** 判断是否包含app */
fun containsAppName(name: String, appList: List<AppListBean>): Boolean {
    // An empty name counts as contained; otherwise it is a case-sensitive substring match on
    // labels, and the loop scans the whole list even after a hit.
    if (name.isEmpty())return true
    var isContained = false
    appList.forEach {
        if (it.label.contains(name))  {
            isContained = true
        }
    }
    return isContained
}

 fun <T> T.getAccountInfroJiSu(callback: ((String) -> Unit)? = null) {
    // The key is fetched only when none is cached; a null or empty reply is dropped without a
    // callback, and a good one is stored, so later calls answer from MMKV.
    if (MmkvUtil.getString("jisu_ak").isNullOrEmpty()) {
        KeyInfro.getAcccount("YOUR_APP_ID", false,"YOUR_APP_SECRET",object :AccountCallBack{
            override fun jishuInfro(jishuak: String?) {
                if (jishuak.isNullOrEmpty())return
                MmkvUtil.putString("jisu_ak",jishuak)
                callback?.invoke(jishuak)
            }

        })
    }else{
        callback?.invoke(MmkvUtil.getString("jisu_ak"))
    }
}

fun TypedValue.resolveResourceId(resId: Int, theme: Resources.Theme): Int {
    // resolveRefs=true follows references, so resourceId holds the final resource; this TypedValue
    // is changed in place.
    theme.resolveAttribute(resId, this, true)
    return resourceId
}

fun isPhoneNumber(phone: String?): Boolean {
    try {
        // Matches exactly 11 digits that start with 1 and then 3–9: "13912345678" passes,
        // "12012345678" fails; a null phone throws inside matcher and is caught as false.
        val regex = "^1[3-9]\\d{9}$"
        val pattern = Pattern.compile(regex)
        val matcher: Matcher = pattern.matcher(phone)
        return matcher.matches()
    } catch (e: Exception) {
        return false
    }
}
