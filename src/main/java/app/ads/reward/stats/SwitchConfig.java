/*
 * Null-or-empty checks for any CharSequence. Whitespace-only text counts as not empty.
 */
package app.ads.reward.stats;

public final class SwitchConfig {

    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.toString().length() == 0);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !SwitchConfig.isEmpty(str);
    }

}
