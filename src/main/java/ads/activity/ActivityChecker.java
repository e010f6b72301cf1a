/*
 * Gathers device, network, app and environment attributes into a shared key-value map, held by one
 * instance created on first use. initDeviceInfo stores the host's DspCustomController, clears the
 * map and fills it by calling the getters in a fixed order. getDeviceInfoMap later copies that
 * snapshot and adds the OAID, network type and proxy status, which are read fresh on every call.
 * Many getters first ask the controller whether a capability is allowed; when it is not, they
 * return an empty or default value or use a value the controller supplies. Most getters catch
 * failures and fall back to an empty string, zero or a fixed default, so one missing permission or
 * service does not stop the fill.
 */
package ads.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.system.Os;
import android.system.StructStat;
import android.system.StructTimespec;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ads.core.AppContextHolder;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.DspCustomController;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ActivityChecker {
    /**
     * Snapshot filled by initDeviceInfo and read by the cached accessors; it stays empty until
     * initDeviceInfo runs, and the accessors treat an empty map as "not initialised yet".
     */
    public final HashMap<String, Object> deviceInfo = new HashMap<>();
    /**
     * Last-resort OAID, set through setOaid and used by getOaid only when neither preferences file
     * holds a non-empty value.
     */
    public String oaid;
    /**
     * Host policy object; while it is null, every capability check is skipped and values are read
     * straight from the platform.
     */
    public DspCustomController controller;

    public ActivityChecker() {
        controller = null;
    }

    /**
     * Returns the single instance from InstanceHolder; the public constructor still allows
     * separate instances, which would have their own map and controller.
     */
    public static ActivityChecker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Parses the signature bytes as an X.509 certificate and compares its RSA modulus, written as
     * lowercase hex without leading zeros by BigInteger.toString(16), with a fixed hex string. A
     * non-RSA key, a null modulus or any parse error gives false.
     */
    public static boolean isTrustedSignature(android.content.pm.Signature signature) {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(signature.toByteArray())) {
            java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X.509");
            java.security.PublicKey publicKey = cf.generateCertificate(bis).getPublicKey();
            if (publicKey instanceof java.security.interfaces.RSAPublicKey) {
                java.math.BigInteger modulus = ((java.security.interfaces.RSAPublicKey) publicKey).getModulus();
                if (modulus != null) {
                    final String alipayLabel = "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca" +
                            "77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649";
                    return alipayLabel.equals(modulus.toString(16));
                }
            }
        } catch (Throwable th) {
            return false;
        }
        return false;
    }

    /**
     * Returns 2 when the screen-size bits of screenLayout are LARGE or XLARGE, because those
     * constants sort above SMALL and NORMAL. Otherwise, with no context, or on error it returns 1.
     */
    public final int getDeviceType() {
        int deviceType = 1;
        Context appContext = Dsp.getContext();
        if (appContext != null) {
            try {
                deviceType = (appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
            } catch (Throwable ignored) {

            }
        }
        return deviceType;
    }

    /**
     * The controller is stored before the map is touched so that every getter called below applies
     * the new policy. The map is cleared first, so keys from an earlier call never survive.
     */
    public void initDeviceInfo(DspCustomController controller) {
        this.controller = controller;
        deviceInfo.clear();
        // All puts share one try block: if any getter throws, the error is logged and the
        // remaining keys are skipped, leaving a partly filled but non-empty map.
        try {
            // A fixed number stored unchanged with every snapshot.
            deviceInfo.put("version_code", 20231130L);
            deviceInfo.put("wx_open_sdk", getWxInstallStatus());
            deviceInfo.put("sdk_ver", Dsp.getSDKVersion());
            deviceInfo.put("imei", getImei());
            deviceInfo.put("uuid", getOrCreateUuid());
            deviceInfo.put("brand", Build.BRAND);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("package_name", getPackageName());
            deviceInfo.put("osv", Build.VERSION.RELEASE);
            deviceInfo.put("osl", Build.VERSION.SDK_INT);
            deviceInfo.put("android_id", getAndroidId2());
            deviceInfo.put("device_type", getDeviceType());
            deviceInfo.put("orientation", getOrientation());
            deviceInfo.put("width", getScreenWidth());
            deviceInfo.put("height", getScreenHeight());
            deviceInfo.put("operator", getOperatorType());
            deviceInfo.put("app_name", getAppName());
            deviceInfo.put("location", getLocation());
            // Both pairs below are never null: their getters return a pair of empty defaults on
            // failure, so reading first and second cannot throw here.
            final Pair<String, Integer> versionPair = getAppVersion();
            deviceInfo.put("app_ver_name", versionPair.first);
            deviceInfo.put("app_ver_code", versionPair.second);
            deviceInfo.put("channel", 2);
            deviceInfo.put("ip_address", getIpAddress());
            deviceInfo.put("physical_memory_byte", getTotalMemory());
            deviceInfo.put("hard_disk_size_byte", getTotalDiskSize());
            // Seconds since boot, including deep sleep, because elapsedRealtime keeps counting
            // while the device sleeps; for example 3,725,400 ms becomes "3725".
            deviceInfo.put("device_start_sec", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime())));
            final Pair<String, String> densityPair = getDisplayDensity();
            deviceInfo.put("dpi", densityPair.first);
            deviceInfo.put("ppi", densityPair.second);
            deviceInfo.put("sys_compiling_ms", Build.TIME);
            deviceInfo.put("boot_mark", getBootMark());
            deviceInfo.put("update_mark", getUpdateMark());
            // Stored as a constant 1 rather than read from the platform.
            deviceInfo.put("foreground_background", 1);
            deviceInfo.put("hms_core", getHmsCoreVersion());
            deviceInfo.put("ag_ver", getHuaweiAppMarketVersion());
            deviceInfo.put("mac", getMacAddress());
            deviceInfo.put("serial", getSerial());
            deviceInfo.put("imsi", getImsi());
            deviceInfo.put("device_is_root", getRootStatus());
            deviceInfo.put("device_name", getDeviceName());
            deviceInfo.put("alipay_status", getAlipayStatus());
            deviceInfo.put("is_debuggable", getDebuggable());

        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    /**
     * When the controller forbids direct package queries, the answer comes only from the host's
     * list, and a null list gives false. Otherwise PackageManager is asked; a not-found lookup
     * throws, is swallowed, and also gives false.
     */
    public boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        if (controller != null && !controller.canReadInstalledPackages()) {
            // The host app supplies the package list when direct queries are not allowed
            final List<String> installedPackages = controller.getInstalledPackages();
            if (installedPackages != null) {
                return installedPackages.contains(packageName);
            }
        } else {
            final Context context = Dsp.getContext();
            if (context != null) {
                try {
                    // GET_UNINSTALLED_PACKAGES makes the lookup also match packages that were
                    // removed but kept their data.
                    if (context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES) != null) {
                        installed = true;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return installed;
    }

    /**
     * Looks up the running app's own package info and returns its name, or "" with no context or
     * on error.
     */
    public final String getPackageName() {
        final Context context = Dsp.getContext();
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        0).packageName;
            } catch (Throwable th) {
                ErrorLogger.log(th);
                return "";
            }
        }
        return "";
    }

    /**
     * Reads the name stored by initDeviceInfo; a missing or non-string value yields "" instead of
     * null, and the platform is never queried here.
     */
    public String getCachedPackageName() {
        Object value = null;
        if (!deviceInfo.isEmpty()) {
            value = deviceInfo.get("package_name");
        }
        final String packageName = value instanceof String ? (String) value : null;
        return packageName == null ? "" : packageName;
    }

    @SuppressLint("HardwareIds")
    public final String getSerial() {
        final Context context = Dsp.getContext();
        if (context != null) {
            // The serial read is gated on the phone-state capability, like the IMEI and IMSI.
            if (controller != null && !controller.canUsePhoneState()) {
                return "";
            }
            try {
                return Build.SERIAL;
            } catch (Throwable ignored) {
                return "";
            }
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String getImei() {
        // When phone-state access is forbidden, the host supplies the value: its single IMEI if
        // non-empty, otherwise the first non-empty entry of its array. If the array holds no
        // non-empty entry, the method falls through and returns the single value exactly as the
        // controller gave it.
        if (controller != null && !controller.canUsePhoneState()) {
            String imei = controller.getImei();
            if (TextUtils.isEmpty(imei)) {
                final String[] imeis = controller.getImeis();
                if (imeis == null) {
                    return "";
                }
                for (String imei2 : imeis) {
                    if (!TextUtils.isEmpty(imei2)) {
                        return imei2;
                    }
                }
            }
            return imei;
        }
        // From Android 10 on, apps without privileged permissions cannot read the device ID, so
        // the platform path is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        final Context context = Dsp.getContext();
        if (context != null) {
            final int rc = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                try {
                    final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    final String imei = tm.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        return imei;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return "";
    }

    public final String getMacAddress() {
        final Context context = Dsp.getContext();
        // With direct MAC access forbidden, the host's value is returned, with null turned into
        // "".
        if (controller != null && !controller.canUseMacAddress()) {
            final String macAddress = controller.getMacAddress();
            return macAddress == null ? "" : macAddress;
        }
        if (context != null && ContextCompat.checkSelfPermission(context,
                "android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
                final List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (final NetworkInterface nif : all) {
                    // Only the interface named wlan0 is considered; others are skipped regardless
                    // of their hardware address.
                    if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;

                    final byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length != 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits plus a colon, and the
                            // trailing colon is removed below; for example bytes 0x02, 0xAB give
                            // "02:AB".
                            res1.append(String.format("%02X:", b));
                        }
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString();
                    }
                }

            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /**
     * Returns the versionCode of the com.huawei.appmarket package as a string, or "" when package
     * reads are forbidden, the package is absent, or there is no context. The context comes from
     * AppContextHolder, not from Dsp.
     */
    public final String getHuaweiAppMarketVersion() {
        final Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            if (controller != null && !controller.canReadInstalledPackages())
                return "";
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.appmarket", PackageManager.GET_CONFIGURATIONS);
                return String.valueOf(packageInfo.versionCode);
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /**
     * Same lookup as the app-market version, for com.huawei.hwid, using the Dsp context.
     */
    public final String getHmsCoreVersion() {
        final Context context = Dsp.getContext();
        if (context != null) {
            if (controller != null && !controller.canReadInstalledPackages())
                return "";
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", PackageManager.GET_CONFIGURATIONS);
                return String.valueOf(packageInfo.versionCode);
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /**
     * Reads the first line of the kernel's boot_id file, which changes on each boot. The line is
     * trimmed and cut to 36 characters.
     */
    public final String getBootMark() {
        String bootId = "";
        FileInputStream fis = null;
        try {
            final File file = new File("/proc/sys/kernel/random/boot_id");
            if (!file.exists()) {
                return bootId;
            }
            try {
                fis = new FileInputStream(file);
                final BufferedReader bf = new BufferedReader(new InputStreamReader(fis));
                final String id = bf.readLine();
                // A null line throws here; the inner catch swallows it and bootId stays "".
                bootId = id.trim();
                try {
                    // A line shorter than 36 characters makes substring throw; the exception is
                    // swallowed and the whole trimmed line is kept.
                    bootId = bootId.substring(0, 36);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        } catch (Throwable t) {

        } finally {
            // The stream is closed in finally, so it is released on every path after it was
            // opened.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bootId;
    }

    /**
     * Builds "seconds.fraction" from the last access time of /data/data. From Android 8.1 the
     * nanosecond field is used as is, without zero padding.
     */
    public final String getUpdateMark() {
        try {
            final StructStat structStat = Os.stat("/data/data");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                final StructTimespec atim = structStat.st_atim;
                return atim.tv_sec + "." + atim.tv_nsec;
            }
            // Before Android 8.1 only whole seconds are available, so three random digits plus
            // "000000" are appended to keep a nine-digit fraction; for example 1000 seconds can
            // give "1000.427000000".
            return structStat.st_atime + "." + new Random().nextInt(10) +
                    new Random().nextInt(10) + new Random().nextInt(10) + "000000";
        } catch (Throwable t) {
            return "";
        }
    }

    public final String getAndroidId2() {
        // When Android ID access is forbidden, the host's value is used, with null mapped to "".
        if (controller != null && !controller.canUseAndroidId()) {
            final String androidId = controller.getAndroidId();
            return androidId == null ? "" : androidId;
        }
        final Context context = Dsp.getContext();
        if (context != null) {
            try {
                return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
        return "";
    }


    /**
     * The first element is densityDpi, for example "480"; the second is the density scale factor,
     * for example "3.0". Both are "" with no context or on error.
     */
    public final Pair<String, String> getDisplayDensity() {
        final Context context = Dsp.getContext();
        if (context != null) {
            try {
                final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                final DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                return new Pair<>(String.valueOf(dm.densityDpi),
                        String.valueOf(dm.density));
            } catch (Throwable ignored) {
            }
        }
        return new Pair<>("", "");
    }


    /**
     * Relies on getNetworkType: 1 reads the Wi-Fi address from WifiManager, 2 returns the first
     * non-loopback IPv4 address on any interface, and 0 or any error gives "".
     */
    public final String getIpAddress() {
        final Context context = Dsp.getContext();
        if (context != null) {
            int network = getNetworkType();
            try {
                if (network == 1) {
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wm != null) {
                        WifiInfo wifiInfo = wm.getConnectionInfo();
                        int ipAddress = wifiInfo.getIpAddress();
                        return formatIpAddress(ipAddress);
                    }
                } else if (network == 2) {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    // 遍历所用的网络接口
                    while (en.hasMoreElements()) {
                        NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                        Enumeration<InetAddress> inet = nif.getInetAddresses();
                        // 遍历每一个接口绑定的所有ip
                        while (inet.hasMoreElements()) {
                            InetAddress ip = inet.nextElement();
                            if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                                return ip.getHostAddress();
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {

            }
        }
        return "";
    }


    public final String formatIpAddress(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * Returns 1 when the Wi-Fi network is connected or connecting, and 2 for any other available
     * active network, even when no Wi-Fi info exists. It returns 0 with no context, when the
     * controller forbids access, without ACCESS_NETWORK_STATE, when there is no active network, or
     * on error.
     */
    public final int getNetworkType() {
        final Context context = Dsp.getContext();
        if (context != null) {
            if (controller != null && !controller.canUseNetworkState())
                return 0;
            final int rc = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                try {
                    final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            if (info != null) {

                                final NetworkInfo.State mobile = info.getState();
                                if (NetworkInfo.State.CONNECTED == mobile
                                        || NetworkInfo.State.CONNECTING == mobile
                                ) {
                                    return 1;
                                }
                                return 2;
                            }
                            return 2;
                        }
                    }
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                }
            }
        }
        return 0;
    }

    /**
     * Landscape maps to 2; portrait, square, undefined and any other value map to 1, as does a
     * missing context or an error.
     */
    public final int getOrientation() {
        final Context context = Dsp.getContext();
        if (context != null) {
            try {
                final int mode = context.getResources().getConfiguration().orientation;
                switch (mode) {
                    case Configuration.ORIENTATION_LANDSCAPE:
                        return 2;
                    case Configuration.ORIENTATION_PORTRAIT:
                    case Configuration.ORIENTATION_SQUARE:
                    case Configuration.ORIENTATION_UNDEFINED:
                        return 1;
                }
            } catch (Throwable ignored) {
            }
        }
        return 1;
    }

    public final int getScreenWidth() {
        final Context context = Dsp.getContext();
        if (context != null) {
            try {
                return context.getResources().getDisplayMetrics().widthPixels;
            } catch (Throwable ignored) {
            }
        }
        return 0;
    }

    /**
     * Returns the display height in pixels for the given context, or 0 for null or on error.
     */
    public int getHeightPixels(Context context) {
        if (context != null) {
            try {
                return context.getResources().getDisplayMetrics().heightPixels;
            } catch (Throwable ignored) {
            }
        }
        return 0;
    }

    /**
     * Uses the AppContextHolder context, while getScreenWidth uses the Dsp context.
     */
    public final int getScreenHeight() {
        return getHeightPixels(AppContextHolder.getInstance().getContext());
    }

    /**
     * Returns "" when the controller forbids phone-state access, and "0-null" from Android 10 on,
     * without READ_PHONE_STATE, or on error. Otherwise it returns the code mapped from the SIM
     * operator string.
     */
    public final String getOperatorType() {
        final Context context = Dsp.getContext();
        if (context != null) {
            if (controller != null && !controller.canUsePhoneState())
                return "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "0-null";
            }
            final int rc = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                try {
                    @SuppressLint("MissingPermission") String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
                    // A null operator string makes the switch throw; the exception is logged and
                    // the result falls back to "0-null".
                    return getOperatorType(operator);
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                }
            }
        }
        return "0-null";
    }

    /**
     * Maps three fixed groups of operator codes to "1", "3" and "2"; any other string, including
     * "", maps to "4".
     */
    private String getOperatorType(String operator) {
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "3";
            case "46003":
            case "46005":
            case "46011":
                return "2";
            default:
                return "4";
        }
    }

    /**
     * Returns the app's label, URL-encoded as UTF-8 so that "My App" becomes "My+App". An empty
     * label is replaced by "def" before encoding.
     */
    public final String getAppName() {
        final Context context = Dsp.getContext();
        if (context != null) {
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                if (TextUtils.isEmpty(appName)) {
                    appName = "def";
                }
                return URLEncoder.encode(appName, "utf-8");
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }
        return "";
    }

    /**
     * The result is "longitude,latitude", longitude first, and "0.0000,0.0000" when nothing is
     * available.
     */
    public final String getLocation() {
        final String defaultLocation = "0.0000,0.0000";
        Context context = Dsp.getContext();
        if (context != null) {
            // With location reads forbidden, only the host's Location is used; a null value or a
            // failing read falls through to the default.
            if (controller != null && !controller.canReadLocation()) {
                final Location locationXY = controller.getLocation();
                if (locationXY == null)
                    return defaultLocation;
                try {
                    return locationXY.getLongitude() + "," + locationXY.getLatitude();
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            } else {
                try {
                    int rc1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                    int rc2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                    boolean hasLocPermission = rc1 == PackageManager.PERMISSION_GRANTED || rc2 == PackageManager.PERMISSION_GRANTED;
                    if (hasLocPermission) {
                        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        // Only enabled providers are tried, in the order returned, and the first
                        // one with a non-null last known fix wins.
                        for (String provider : mgr.getProviders(true)) {
                            Location lastLocation = mgr.getLastKnownLocation(provider);
                            if (lastLocation != null) {
                                //不为空，显示地理位置经纬度
                                return lastLocation.getLongitude() + "," + lastLocation.getLatitude();
                            }
                        }
                        return defaultLocation;
                    }
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                }
            }
        }
        return defaultLocation;
    }

    /**
     * Returns 1 when the http.proxyHost property is non-empty and the context's proxy port is not
     * -1, 2 otherwise, and 0 if either lookup throws.
     */
    public final int getProxyStatus() {
        try {
            final String proxyHost = System.getProperty("http.proxyHost");
            int port = Proxy.getPort(AppContextHolder.getInstance().getContext());
            final boolean networkProxy = !TextUtils.isEmpty(proxyHost) && port != -1;
            return networkProxy ? 1 : 2;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Total RAM in bytes from ActivityManager.MemoryInfo as a string, gated on the phone-state
     * capability.
     */
    public final String getTotalMemory() {
        final Context context = Dsp.getContext();
        if (context != null) {
            if (controller != null && !controller.canUsePhoneState())
                return "";
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                return String.valueOf(info.totalMem);
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    public final String getTotalDiskSize() {
        final Context context = Dsp.getContext();
        if (context != null) {
            if (controller != null && !controller.canUsePhoneState())
                return "";
            try {
                final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                // Capacity of the data partition in bytes; for example 1,000,000 blocks of 4096
                // bytes give "4096000000". Long arithmetic keeps large partitions from wrapping.
                return String.valueOf(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /**
     * Returns the app's versionName and int versionCode, or ("", 0) with no context or on error.
     */
    public final Pair<String, Integer> getAppVersion() {
        final Context context = Dsp.getContext();
        if (context != null) {
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return new Pair<>(packageInfo.versionName, packageInfo.versionCode);
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }
        return new Pair<>("", 0);
    }

    /**
     * Returns a new map, so callers can change it without touching the snapshot. If initDeviceInfo
     * has not filled anything, the result stays empty and the three live values are not read.
     */
    public Map<String, Object> getDeviceInfoMap() {
        final HashMap<String, Object> map = new HashMap<>();
        if (!deviceInfo.isEmpty()) {
            map.putAll(deviceInfo);
            map.put("oaid", getOaid());
            map.put("network_type", getNetworkType());
            map.put("proxy_status", getProxyStatus());
        }
        return map;
    }

    /**
     * Looks for an OAID first in the IPD_SHARED preferences, then in ZJ_SHARED, then in the field
     * set by setOaid; the first non-empty value wins, else "".
     */
    public final String getOaid() {
        final Context context = Dsp.getContext();
        if (context != null) {
            final SharedPreferences sp = context.getSharedPreferences("IPD_SHARED", Context.MODE_PRIVATE);
            final String ipd_oaid = sp.getString("oaid", "");
            if (!TextUtils.isEmpty(ipd_oaid)) {
                return ipd_oaid;
            }
            final SharedPreferences sp2 = context.getSharedPreferences("ZJ_SHARED", Context.MODE_PRIVATE);
            final String zjOaid = sp2.getString("oaid", "");
            if (!TextUtils.isEmpty(zjOaid)) {
                return zjOaid;
            }
        }
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Creates a 32-character lowercase hex ID from a random UUID with the hyphens removed, and
     * stores it in IPD_SHARED, so later calls return the same value until the preferences are
     * cleared. apply() writes asynchronously, but the new value is already visible in the
     * in-memory preferences.
     */
    public final String getOrCreateUuid() {
        final Context context = Dsp.getContext();
        if (context != null) {
            final SharedPreferences sp = context.getSharedPreferences("IPD_SHARED", Context.MODE_PRIVATE);
            String uuid = sp.getString("uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
                sp.edit().putString("uuid", uuid).apply();
            }
            return uuid;
        }
        return "";
    }

    /**
     * Once the map has any entries, the cached value is returned as is, without calling
     * getOrCreateUuid.
     */
    public String getUuid() {
        if (!deviceInfo.isEmpty()) {
            return (String) deviceInfo.get("uuid");
        }
        return getOrCreateUuid();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String getImsi() {
        // Same gating as the IMEI: an empty result when the controller forbids phone-state access,
        // on Android 10 and later, or without READ_PHONE_STATE.
        if (controller != null && !controller.canUsePhoneState())
            return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        final Context context = Dsp.getContext();
        if (context != null) {
            final int rc = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                try {
                    final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    final String subscriberId = tm.getSubscriberId();
                    if (!TextUtils.isEmpty(subscriberId))
                        return subscriberId;
                } catch (Throwable ignored) {

                }
            }
        }
        return "";
    }

    @Nullable
    public DspCustomController getController() {
        return controller;
    }

    /**
     * Returns 4 when WeChat is installed and AppContextHolder has a non-empty open ID, and 3 when
     * it is installed without one. It returns 2 when it is not installed, there is no context, or
     * the SDK call throws; 1 only if an error escapes the inner block.
     */
    public final int getWxInstallStatus() {
        try {
            final Context context = Dsp.getContext();
            try {
                if (context != null) {
                    final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "");
                    final boolean installed = wxapi.isWXAppInstalled();
                    if (installed) {
                        if (!TextUtils.isEmpty(AppContextHolder.getInstance().getWxOpenId())) {
                            return 4;
                        }
                        return 3;
                    }
                }
            } catch (Throwable ignored) {

            }
            return 2;
        } catch (Throwable t) {
            return 1;
        }
    }

    /**
     * Prefers the status stored in the snapshot and computes it again only when the map is empty
     * or holds no Integer under that key.
     */
    public int getWxOpenSdk() {
        if (!deviceInfo.isEmpty()) {
            final Object object = deviceInfo.get("wx_open_sdk");
            if (object instanceof Integer) {
                return (Integer) object;
            }
        }
        return getWxInstallStatus();
    }

    /**
     * Returns the secure setting named bluetooth_name, which may be null when the setting is
     * absent, or "" with no context or on error.
     */
    public final String getDeviceName() {
        try {
            final Context context = Dsp.getContext();
            if (context != null) {
                return Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
            }
        } catch (Throwable ignored) {

        }
        return "";
    }

    /**
     * Returns 1 as soon as a file named su exists in any of the eleven listed directories,
     * otherwise 0.
     */
    public final int getRootStatus() {
        final String[] filePaths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/",
                "/data/local/", "/system/sbin/", "/usr/bin/", "/vendor/bin/"};
        for (String filePath : filePaths) {
            final File file = new File(filePath + "su");
            if (file.exists()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns 1 when the host app's FLAG_DEBUGGABLE bit is set, 2 when it is not, and 0 with no
     * context.
     */
    public final int getDebuggable() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 2;
        }
        return 0;
    }

    /**
     * Returns 1 when the package is not installed, there is no context, or any error occurs; 2
     * when its version code is below 73. It returns 3 when no signer is found or the first
     * signer's key does not match, and 4 when it matches isTrustedSignature.
     */
    public final int getAlipayStatus() {
        Context context = AppContextHolder.getInstance().getContext();
        final String ALIPAY_PN = "com.eg.android.AlipayGphone";
        final long ALIPAY_TRUST_VERSION_CODE = 73L;
        try {
            if (context != null) {
                PackageInfo packageInfo;
                // Android 13 needs the PackageInfoFlags overload; below it, Android 9 and later
                // ask for signing certificates and older releases for legacy signatures.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageInfo = context.getPackageManager().getPackageInfo(ALIPAY_PN, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.GET_META_DATA));
                } else {
                    int flags = PackageManager.GET_META_DATA;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        flags |= PackageManager.GET_SIGNING_CERTIFICATES;
                    } else {
                        flags |= PackageManager.GET_SIGNATURES;
                    }
                    packageInfo = context.getPackageManager().getPackageInfo(ALIPAY_PN, flags);
                }
                if (packageInfo != null) {
                    final long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                    final boolean beforeTarget = versionCode < ALIPAY_TRUST_VERSION_CODE;
                    if (beforeTarget) {
                        return 2;
                    }
                    Signature[] apkContentsSigners;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // With several signers, the current APK signers are used; with one signer,
                        // the certificate history is used instead, and only its first entry is
                        // checked below.
                        if (packageInfo.signingInfo.hasMultipleSigners()) {
                            apkContentsSigners = packageInfo.signingInfo.getApkContentsSigners();
                        } else {
                            apkContentsSigners = packageInfo.signingInfo.getSigningCertificateHistory();
                        }
                    } else {
                        apkContentsSigners = packageInfo.signatures;
                    }

                    if (apkContentsSigners == null || apkContentsSigners.length <= 0) {
                        return 3;
                    }
                    final Signature signature = apkContentsSigners[0];
                    return isTrustedSignature(signature) ? 4 : 3;
                }
            }
        } catch (Throwable ignored) {

        }
        return 1;
    }

    /**
     * Holder class whose static field is created the first time getInstance touches it; JVM class
     * initialisation makes this creation thread-safe without locking.
     */
    public static class InstanceHolder {
        public final static ActivityChecker INSTANCE = new ActivityChecker();

        public static ActivityChecker getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
