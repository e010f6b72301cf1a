/*
 * Reports whether this app may post notifications, choosing a check by API level.
 * areNotificationsEnabled is the entry point: below KITKAT it answers true, below O it routes to
 * the app-ops check, and otherwise to the reflective notification-service check. The two private
 * checks differ on failure: the service check falls back to NotificationManagerCompat, while the
 * app-ops check returns false. isChannelEnabled separately tests one channel's importance and
 * needs API 26. No state is kept between calls; each call reads the package name and uid from the
 * given Context.
 */
package app.device.system.info.util

import android.app.AppOpsManager
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

object NotifyChecker {
    // Asks the hidden INotificationManager service via reflection; uses the public API if that fails.
    private fun checkByNotificationService(context: Context): Boolean {
        val appInfo = context.applicationInfo
        val packageName = context.applicationContext.packageName
        val uid = appInfo.uid
        // Starts true but is always overwritten, either by the reflective result or by the
        // fallback in the catch block.
        var isEnabled = true
        try {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            val mReflectGetService = notificationManager.javaClass
                .getDeclaredMethod("getService")
            mReflectGetService.isAccessible = true
            val mINotificationManager = mReflectGetService.invoke(notificationManager)
            val mReflectAreNotificationsEnabledForPackage = mINotificationManager.javaClass
                .getDeclaredMethod(
                    "areNotificationsEnabledForPackage",
                    String::class.java,
                    Int::class.javaPrimitiveType
                )
            mReflectAreNotificationsEnabledForPackage.isAccessible = true
            // Passes this app's own package name and uid, so the answer concerns this app only; a
            // non-Boolean return throws ClassCastException and lands in the fallback.
            isEnabled = mReflectAreNotificationsEnabledForPackage.invoke(
                mINotificationManager,
                packageName,
                uid
            ) as Boolean
        } catch (e: Exception) {
            isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
        return isEnabled
    }

    // Checks the hidden OP_POST_NOTIFICATION app op via reflection; reports disabled if that fails.
    private fun checkByAppOps(context: Context): Boolean {
        val nm = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        return try {
            val appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClass.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            // The field is static, so the object passed to get is ignored; the value read is the
            // op code that checkOpNoThrow expects.
            val value = opPostNotificationValue.get(Int::class.java) as Int
            (checkOpNoThrowMethod.invoke(nm, value, uid, pkg) as Int) == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            false
        }
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true
        }
        // For example, API 23 takes the app-ops path and API 30 the notification-service path.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            checkByAppOps(context)
        } else {
            checkByNotificationService(context)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun isChannelEnabled(context: Context, channelID: String?): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        if (notificationManager != null) {
            val notificationChannel =
                notificationManager.getNotificationChannel(channelID)
            if (notificationChannel != null) {
                // A channel set to IMPORTANCE_NONE is blocked, so it reports false; an unknown
                // channel ID gives a null channel and also ends at false.
                return notificationChannel.importance != android.app.NotificationManager.IMPORTANCE_NONE
            }
        }
        return false
    }
}
