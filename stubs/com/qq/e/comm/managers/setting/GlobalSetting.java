// Stand-in for the Tencent GDT ad SDK (a remote ad service): its global switches.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static boolean collectAppInstallStatus = true;

    public static void setEnableCollectAppInstallStatus(boolean enable) { collectAppInstallStatus = enable; }
}
