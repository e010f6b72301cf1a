/*
 * Tints the status bar and switches its icons between dark and light, choosing a method by ROM and
 * API level. Flyme is detected from build strings and MIUI from a system property read by
 * reflection, and each has its own reflective icon switch; other devices on 6.0+ use the system
 * light-status-bar flag. Every tint goes through applyAlpha. On 4.4 a status-bar-high child view
 * in the decor view carries the tint, and on 5.0+ the window color does. The adjust helpers shift
 * views down by getStatusBarHeight because the layout-fullscreen flags let content draw under the
 * bar.
 */
package app.device.system.info.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.FloatRange
import androidx.annotation.RequiresApi

import java.util.regex.Pattern

object StatusBarUtil {

    /**
     * Shared mutable defaults used by applyStatusBarColor, setActivityStatusBar and
     * setActivityStatusBarDefault. With both at 0 the default tint is applyAlpha(0, 0) = 0, which
     * is fully transparent.
     */
    var defaultColor: Int = 0
    var defaultAlpha = 0f
    const val KITKAT_SDK = 19

    /**
     * True if the fingerprint or incremental build string contains the marker, or if Build.DISPLAY
     * matches the case-insensitive pattern.
     */
    fun isFlymeOS(): Boolean {
        val fingerprint = Build.FINGERPRINT
        return fingerprint.contains("Flyme_OS_4") ||
                Build.VERSION.INCREMENTAL.contains("Flyme_OS_4") ||
                Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()
    }

    /**
     * Returns false for a null window, and also when any reflective step throws, for example on
     * ROMs that lack these fields.
     */
    fun setMeizuDarkMode(window: Window?, dark: Boolean): Boolean {
        return try {
            window?.let {
                val lp = it.attributes
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The flag is a static constant, so it is read with a null receiver.
                val flag = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // Only that one bit is set or cleared; other meizuFlags bits are kept.
                value = if (dark) value or flag else value and flag.inv()
                meizuFlags.setInt(lp, value)
                // Assigning the attributes back is what makes the window manager apply the changed
                // flags.
                it.attributes = lp
                true
            } ?: false
        } catch (e: Exception) {
            Log.e("StatusBar", "darkIcon: failed")
            false
        }
    }

    /**
     * Calls the vendor setExtraFlags(value, mask) by reflection and returns false if any step
     * throws.
     */
    fun setMiuiDarkMode(window: Window, dark: Boolean): Boolean {
        val clazz: Class<*> = window.javaClass
        return try {
            var darkModeFlag = 0
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            darkModeFlag = field.getInt(layoutParams)
            val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // The flag is passed as the mask, so only that bit changes: dark sets it, and 0 clears
            // it.
            extraFlagField.invoke(window, if (dark) darkModeFlag else 0, darkModeFlag)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Reads the version name through the hidden SystemProperties.get and strips v or V before
     * parsing. For example, "V12" gives 12 and true, while "V5" gives false. A failed lookup, cast
     * or parse is caught and gives false.
     */
    fun isMiuiV6OrLater(): Boolean {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java)
            val versionName = method.invoke(null, "ro.miui.ui.version.name") as String
            val versionCode = versionName.replace("[vV]".toRegex(), "").toInt()
            versionCode >= 6
        } catch (e: Exception) {
            false
        }
    }

    fun setStatusBarColor(window: Window, color: Int) {
        // Alpha 1.0 keeps the color's own alpha unchanged.
        applyStatusBarColor(window, color, 1.0f)
    }

    /**
     * Sets the status bar color and alpha, switching the status bar icons to dark
     * on Flyme, MIUI and Android 6.0+. On KitKat a tinted view is added to the DecorView instead.
     */
    fun setStatusBarColorCompat(window: Window, color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        // The vendor checks come first, so a Flyme or MIUI device on 6.0+ uses the vendor switch
        // and not the system flag. Every branch asks for dark icons.
        when {
            isFlymeOS() -> {
                setMeizuDarkMode(window, true)
                applyStatusBarColor(window, color, alpha)
            }
            isMiuiV6OrLater() -> {
                setMiuiDarkMode(window, true)
                applyStatusBarColor(window, color, alpha)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                // The light flag is set first. applyStatusBarColor ORs into the existing
                // visibility, so the flag survives.
                setLightStatusBarFlag(window, true)
                applyStatusBarColor(window, color, alpha)
            }
            Build.VERSION.SDK_INT >= KITKAT_SDK && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                val decorView = window.decorView as ViewGroup
                addTranslucentView(decorView, color, alpha)
            }
            else -> applyStatusBarColor(window, color, alpha)
        }
    }

    /**
     * Sets the status bar color and alpha.
     * On KitKat a tinted view is added to the DecorView instead.
     */
    fun applyStatusBarColor(window: Window,
                            color: Int = defaultColor,
                            @FloatRange(from = 0.0, to = 1.0) alpha: Float = defaultAlpha) {
        // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // setStatusBarColor has no effect. LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content
        // extend under the bar, which is why the adjust helpers exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.run {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // This resolves to Window.setStatusBarColor, because the object's own overload
                // takes two arguments.
                setStatusBarColor(applyAlpha(color, alpha))
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.run {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                val decorView = window.decorView as ViewGroup
                addTranslucentView(decorView, color, alpha)
            }
        } else if (Build.VERSION.SDK_INT >= KITKAT_SDK && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            window.run {
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    /**
     * Tints the container's status bar sized view, adding one when it is missing
     * and the tint is not fully transparent black.
     */
    fun addTranslucentView(container: ViewGroup, color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        if (Build.VERSION.SDK_INT >= KITKAT_SDK) {
            val tintColor = applyAlpha(color, alpha)
            // findViewById searches descendants, so a view with this id anywhere in the container
            // is reused and not duplicated.
            var mTintView = container.findViewById<View>(android.R.id.custom)
            // No view is created for a tint of 0, such as the defaults. A view that already exists
            // is still set to 0.
            if (mTintView == null && tintColor != 0) {
                mTintView = View(container.context).apply { id = android.R.id.custom }
                // The view is appended as a child at the status bar's height, so it covers the
                // area under the translucent bar.
                container.addView(mTintView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(container.context)))
            }
            mTintView?.setBackgroundColor(tintColor)
        }
    }

    /**
     * Returns the color with its alpha scaled by the given factor;
     * a color without alpha bits counts as opaque.
     */
    fun applyAlpha(color: Int, @FloatRange(from = 0.0, to = 1.0) alphaValue: Float): Int {
        var baseColor = color
        // ushr avoids sign extension. A color with no alpha bits, for example 0x2196F3, counts as
        // alpha 0xff. This also means a fully transparent color gets treated as opaque.
        val colorAlpha = if ((baseColor and 0x00ffffff.inv()) == 0) 0xff else baseColor ushr 24
        baseColor = baseColor and 0x00ffffff // strip the alpha
        // For 0xFF2196F3 with 0.5, 255 * 0.5 = 127.5 truncates to 127, giving 0x7F2196F3.
        baseColor = baseColor or ((colorAlpha * alphaValue).toInt() shl 24) // set the alpha with the calculated value
        return baseColor
    }

    fun getStatusBarHeight(context: Context): Int {
        // An identifier of 0 means the platform dimen was not found. The fallback is 24dp using
        // system metrics, for example 72px at density 3.0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
        }
    }

    /**
     * Switches the status bar icons to dark or back through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     * Only available on Android 6.0 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun setLightStatusBarFlag(window: Window, lightStatusBar: Boolean) {
        // Only the light-status-bar bit is changed. Callers must check for API 23 themselves.
        val decorView = window.decorView
        val option = decorView.systemUiVisibility
        val finalOption = if (lightStatusBar)
            option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else
            option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = finalOption
    }

    /**
     * Adds the status bar height to the view's height and top padding.
     */
    fun adjustViewHeightAndPadding(context: Context, view: View) {
        if (Build.VERSION.SDK_INT >= KITKAT_SDK) {
            // The layout params must be set, and height is increased only when it is a fixed positive value.
            val lp = view.layoutParams
            val statusBarHeight = getStatusBarHeight(context)
            // A check of > 0 skips MATCH_PARENT, WRAP_CONTENT and 0. Growing a fixed height by the
            // same amount as the padding keeps the content area the same size.
            if (lp.height > 0)
                lp.height += statusBarHeight
            view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight,
                    view.paddingRight, view.paddingBottom)
        }
    }

    /**
     * Adds the status bar height to the view's top padding and, when it is a fixed positive value, to its height.
     */
    fun adjustViewSizeAndPadding(context: Context, view: View) {
        // Null-safe form of adjustViewHeightAndPadding. Like every adjust helper it adds to the
        // current values, so calling it twice shifts the view twice.
        if (Build.VERSION.SDK_INT >= KITKAT_SDK) {
            view.layoutParams?.apply {
                if (height > 0)
                    height += getStatusBarHeight(context)
            }
            view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(context),
                    view.paddingRight, view.paddingBottom)
        }
    }

    /**
     * Adds the status bar height to the top margin of the view. Does NOT adjust the height.
     */
    fun adjustViewMargin(context: Context, view: View) {
        if (Build.VERSION.SDK_INT >= KITKAT_SDK) {
            val lp = view.layoutParams
            // Views whose params lack margins are left unchanged.
            if (lp is ViewGroup.MarginLayoutParams)
                lp.topMargin += getStatusBarHeight(context)
            // Reassigning the params makes the view request a new layout with the new margin.
            view.layoutParams = lp
        }
    }

    /**
     * Adds the status bar height to the view's top padding.
     */
    fun adjustViewPadding(context: Context, view: View) {
        if (Build.VERSION.SDK_INT >= KITKAT_SDK)
            view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(context),
                    view.paddingRight, view.paddingBottom)
    }

    /**
     * Sets only the color, with defaults, and leaves the icon color as it is, unlike
     * setActivityStatusBarDefault.
     */
    fun setActivityStatusBar(activity: Activity,
                             color: Int = defaultColor,
                             @FloatRange(from = 0.0, to = 1.0) alpha: Float = defaultAlpha) {
        applyStatusBarColor(activity.window, color, alpha)
    }

    fun setActivityStatusBarDefault(activity: Activity) {
        setStatusBarColorCompat(activity.window, defaultColor, defaultAlpha)
    }

    /**
     * Full alpha, and no change to icon color.
     */
    fun setActivityStatusBarColor(activity: Activity, color: Int) {
        setStatusBarColor(activity.window, color)
    }

    /**
     * Sets the status bar color and alpha.
     */
    fun setActivityStatusBarCompat(activity: Activity, color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        setStatusBarColorCompat(activity.window, color, alpha)
    }

    fun setActivityDarkMode(activity: Activity, dark: Boolean) {
        // Unlike setStatusBarColorCompat, API 23+ is checked first, so vendor switches run only
        // below 6.0. Other ROMs below 6.0 get no change, and the vendor results are ignored.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> setLightStatusBarFlag(activity.window, dark)
            isFlymeOS() -> setMeizuDarkMode(activity.window, dark)
            isMiuiV6OrLater() -> setMiuiDarkMode(activity.window, dark)
        }
    }
}
