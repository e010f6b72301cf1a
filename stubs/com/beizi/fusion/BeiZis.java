// Stand-in for the BeiZi ad SDK (a remote ad service): not rebuilt.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static String appId;

    public static void init(Context context, String id) { appId = id; }
}
