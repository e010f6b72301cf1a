/*
 * Turns raw counts into scaled SpeedValue numbers and renders them as short decimal strings; the
 * unit picked by scaling is not kept, so callers must know which unit applies.
 */
package app.network.speed;

import java.text.DecimalFormat;

public class ByteFormatter {
    /**
     * Below 100 it shows at most two decimals and from 100 up at most one, so 3.14159 gives "3.14"
     * and 123.456 gives "123.5"; integer digits are never cut, because the pattern only bounds the
     * fraction.
     */
    public static String format(double value) {
        DecimalFormat format = new DecimalFormat("##.##");
        if (value >= 100) {
            format = new DecimalFormat("##.#");
        }
        return format.format(value);
    }

    /**
     * Divides by 1024 once per unit step until the value fits below the next step, so 1536 becomes
     * 1.5 and 3145728 becomes 3.0.
     */
    public static SpeedValue ofBytes(long value) {
        DecimalFormat df4 = new DecimalFormat("####");
        if (value == 0) {
            return new SpeedValue(0);
        }
        if (value < 1024) {
            return new SpeedValue(value);
        } else if (value < 1024 * 1024) {
            return new SpeedValue((value * 1.0d / 1024));
        } else if (value < 1024 * 1024 * 1024) {
            return new SpeedValue((value * 1.0d / (1024 * 1024)));
        }
        return new SpeedValue((value * 1.0d / (1024 * 1024 * 1024)));
    }

    /**
     * Every nonzero input is divided by 1024 whatever its size, so 2048 becomes 2.0.
     */
    public static SpeedValue ofKilobytes(long value) {
        DecimalFormat df4 = new DecimalFormat("####");
        if (value == 0) {
            return new SpeedValue(0);
        }
        if (value < 1024) {
            return new SpeedValue((value * 1.0d / 1024));
        } else if (value < 1024 * 1024) {
            return new SpeedValue((value * 1.0d / 1024));
        }
        return new SpeedValue((value * 1.0d / (1024)));
    }

    public static class SpeedValue {
        public final double value;

        public SpeedValue(double value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return ByteFormatter.format(value);
        }
    }
}
