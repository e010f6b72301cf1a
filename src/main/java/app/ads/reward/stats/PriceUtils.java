/*
 * String-based BigDecimal arithmetic that returns the result as a string rounded to a given
 * positive scale. Comparisons also work on the parsed values. Input text that is not a number
 * makes the BigDecimal constructor throw NumberFormatException.
 */
package app.ads.reward.stats;

import java.math.BigDecimal;

import androidx.annotation.NonNull;

public class PriceUtils {

    // Rounding mode 4 is HALF_UP.
    public static String divide(@NonNull String dividend, @NonNull String divisor, int i) {
        // When i <= 0 the method returns a fixed message text rather than a number, so callers
        // must check for it. Example: "2" / "3" at scale 2 gives "0.67".
        return i <= 0 ? "保留的小数位数必须大于零" : new BigDecimal(dividend).divide(new BigDecimal(divisor), i, 4).setScale(i, 4).toString();
    }

    public static String add(@NonNull String augend, @NonNull String addend, int i) {
        if (i <= 0) {
            return "保留的小数位数必须大于零";
        }
        BigDecimal add = new BigDecimal(augend).add(new BigDecimal(addend));
        // HALF_UP rounding at the given scale, so "1.005" + "0" at scale 2 gives "1.01".
        return add.setScale(i, 4).toString();
    }

    public static String multiply(@NonNull String multiplicand, @NonNull String multiplier, int i) {
        if (i <= 0) {
            return "保留的小数位数必须大于零";
        }
        BigDecimal multiply = new BigDecimal(multiplicand).multiply(new BigDecimal(multiplier));
        // Example: "1.25" × "1.5" = 1.875, which at scale 1 becomes "1.9".
        return multiply.setScale(i, 4).toString();
    }

    public static boolean isGreaterThan(@NonNull String num1, @NonNull String num2) {
        // compareTo ignores scale, so "1.0" against "1.00" counts as equal, and this method
        // returns false for them.
        return new BigDecimal(num1).compareTo(new BigDecimal(num2)) > 0;
    }

    public static boolean isLessOrEqual(@NonNull String num1, @NonNull String num2) {
        return !isGreaterThan(num1, num2);
    }

}
