/*
 * Two mutable process-wide static switches, both false until assigned.
 */
package app.config.flags;

public class DebugFlags {

    public static boolean debugEnabled;

    public static boolean testMode;

}
