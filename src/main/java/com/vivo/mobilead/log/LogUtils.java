/*
 * Forwards debug and info messages to LogPrinter only while the shared debugEnabled flag is on,
 * and drops them otherwise.
 */
package com.vivo.mobilead.log;

import sdklog.printer.LogPrinter;

public class LogUtils {
    public volatile static boolean debugEnabled;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            LogPrinter.debug(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            LogPrinter.info(tag, msg);
        }
    }
}
