// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static String appId;
    public static String channel;

    public static void init(Context context, String id, String key) { appId = id; }
    public static void integrationChecking(Context context) {}
    public static void setNetworkLogDebug(boolean debug) {}
    public static void setChannel(String c) { channel = c; }
}
