/*
 * Opens a settings screen where the user can grant this app's permissions, choosing a vendor
 * screen from the device manufacturer. Each vendor method names an explicit activity. When
 * starting it throws, the method drops to the main system Settings screen; if that also fails, it
 * opens the app's own details page in Settings. Xiaomi devices instead branch on a MIUI version
 * string obtained through AdReportManager. Every screen is started with request code 101, so the
 * caller's onActivityResult can recognise the return. A separate helper checks whether a set of
 * runtime permissions is granted.
 */
package app.device.system.info.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.IOException;

public class PermissionSettingsLauncher {

    /**
     * Used as the lookup key that getSystemProperty passes to AdReportManager; it is not read from
     * system properties here.
     */
    public static String MIUI_VERSION_PROPERTY = "ro.miui.ui.version.name";

    // 制造商常量
    public static final String MANUFACTURER_HUAWEI = "HUAWEI";
    public static final String MANUFACTURER_MEIZU = "MEIZU";
    public static final String MANUFACTURER_XIAOMI = "XIAOMI";
    public static final String MANUFACTURER_SONY = "SONY";
    public static final String MANUFACTURER_OPPO = "OPPO";
    public static final String MANUFACTURER_YULONG = "YULONG";
    public static final String MANUFACTURER_LG = "LG";
    public static final String MANUFACTURER_LETV = "LETV";
    public static final String MANUFACTURER_LENOVO = "LENOVO";
    public static final String MANUFACTURER_ZTE = "ZTE";
    public static final String MANUFACTURER_VIVO = "VIVO";
    public static final String MANUFACTURER_SAMSUNG = "SAMSUNG";

    /**
     * 启动特定制造商的权限设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchPermissionSettings(Activity activity) {
        // The manufacturer is uppercased so it matches the constants in any case. Vivo, Yulong,
        // ZTE, Lenovo, Samsung and unlisted makers go straight to the general Settings screen.
        switch (Build.MANUFACTURER.toUpperCase()) {
            case MANUFACTURER_HUAWEI:
                launchHuaweiPermissionSettings(activity);
                break;
            case MANUFACTURER_MEIZU:
                launchMeizuPermissionSettings(activity);
                break;
            case MANUFACTURER_XIAOMI:
                launchXiaomiPermissionSettings(activity);
                break;
            case MANUFACTURER_SONY:
                launchSonyPermissionSettings(activity);
                break;
            case MANUFACTURER_OPPO:
                launchOppoPermissionSettings(activity);
                break;
            case MANUFACTURER_LG:
                launchLgPermissionSettings(activity);
                break;
            case MANUFACTURER_VIVO:
                launchGeneralSettings(activity);
                break;
            case MANUFACTURER_YULONG:
                launchGeneralSettings(activity);
                break;
            case MANUFACTURER_LETV:
                launchLetvPermissionSettings(activity);
                break;
            case MANUFACTURER_ZTE:
                launchGeneralSettings(activity);
                break;
            case MANUFACTURER_LENOVO:
                launchGeneralSettings(activity);
                break;
            case MANUFACTURER_SAMSUNG:
                launchGeneralSettings(activity);
                break;
            default:
                launchGeneralSettings(activity);
                break;
        }
    }

    /**
     * 启动华为的权限设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchHuaweiPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            // The package extra is a fixed package name rather than the caller's getPackageName().
            intent.putExtra("packageName", "com.sc.wifi.yaomaster");
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            // If no activity matches this component, startActivityForResult throws, and the catch
            // falls back to the general Settings screen.
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            launchGeneralSettings(activity);
        }
    }

    /**
     * 魅族机型：启动通用设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchMeizuPermissionSettings(Activity activity) {
        try {
            // launchGeneralSettings already catches its own failures, so this catch is reached
            // only if the app-details fallback inside it throws.
            launchGeneralSettings(activity);
        } catch (Exception e) {
            launchGeneralSettings(activity);
        }
    }

    /**
     * 启动小米的权限设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchXiaomiPermissionSettings(Activity activity) {
        // getSystemProperty returns null when its IOException branch is taken or the lookup yields
        // null; in either case the app details page is used.
        if (getSystemProperty() == null) {
            launchAppDetailsSettings(activity);
        } else {
            // Each branch test calls getSystemProperty again, so the version is read anew for
            // every comparison until one matches.
            try {
                // Only V5 to V9 have their own screens. Any other value, such as "V10", opens the
                // app details page.
                if (getSystemProperty().equals("V5")) {
                    // V5 opens the standard app details screen through a package: URI built from
                    // the app's own package name.
                    Uri packageUri = Uri.parse("package:" + activity.getApplicationInfo().packageName);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    activity.startActivityForResult(intent, 101);
                } else if (getSystemProperty().equals("V6") || getSystemProperty().equals("V7")) {
                    // V6 and V7 use the security center's AppPermissionsEditorActivity, while V8
                    // and V9 use PermissionsEditorActivity; each gets this app's package in
                    // extra_pkgname.
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    activity.startActivityForResult(intent, 101);
                } else if (getSystemProperty().equals("V8")) {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    activity.startActivityForResult(intent, 101);
                } else if (getSystemProperty().equals("V9")) {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    activity.startActivityForResult(intent, 101);
                } else {
                    launchAppDetailsSettings(activity);
                }
            } catch (Exception e) {
                // Any failure to start a MIUI screen, such as an activity missing on that build,
                // falls back to the app details page.
                launchAppDetailsSettings(activity);
            }
        }
    }
    /**
     * Returns the string AdReportManager gives for MIUI_VERSION_PROPERTY with a null default, or
     * null if that call throws IOException.
     */
    public static String getSystemProperty() {
        String miui_version_property = null;
        try {
            miui_version_property = AdReportManager.getInstance().getEncryptedString(MIUI_VERSION_PROPERTY,null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return miui_version_property;
    }
    /**
     * 启动索尼的权限设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchSonyPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.putExtra("packageName", "com.sc.wifi.yaomaster");
            intent.setComponent(new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity"));
            // Same pattern as Huawei: a missing component throws, and the general Settings screen
            // opens instead.
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            launchGeneralSettings(activity);
        }
    }

    /**
     * OPPO机型：启动通用设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchOppoPermissionSettings(Activity activity) {
        launchGeneralSettings(activity);
    }

    /**
     * 启动LG的权限设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchLgPermissionSettings(Activity activity) {
        try {
            // Uses the MAIN action with the Settings app's AccessLockSummaryActivity inner class,
            // named in the $ form that nested classes need.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.putExtra("packageName", "com.sc.wifi.yaomaster");
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity"));
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            launchGeneralSettings(activity);
        }
    }

    /**
     * 启动乐视的权限设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchLetvPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.putExtra("packageName", "com.sc.wifi.yaomaster");
            intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.PermissionAndApps"));
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            launchGeneralSettings(activity);
        }
    }

    /**
     * 启动通用设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchGeneralSettings(Activity activity) {
        try {
            // ACTION_SETTINGS opens the top-level Settings screen, not a page for this app.
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 101);
        } catch (Exception e) {
            // launchAppDetailsSettings has no catch of its own, so a failure there propagates out
            // of this method.
            launchAppDetailsSettings(activity);
        }
    }

    /**
     * 启动应用详情设置界面。
     *
     * @param activity 活动引用，用于启动 Intent。
     */
    public static void launchAppDetailsSettings(Activity activity) {
        Intent intent = new Intent();
        // GINGERBREAD is API 9 and FROYO is API 8, so the two branches cover every SDK level.
        // Newer devices open the details page for a package: URI; older ones open the
        // InstalledAppDetails activity with the package as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 检查是否已获得所有权限。
     *
     * @param permissions 需要检查的权限数组。
     * @param context 应用程序上下文。
     * @return 如果所有权限均已获得，则返回 {@code true}，否则返回 {@code false}。
     */
    public static boolean hasAllPermissions(String[] permissions, Context context) {
        // Stops at the first permission not granted; an empty array passes the loop and returns
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
