/*
 * Checks NetworkSpeedInfo's speed figures against hand-made byte and duration samples,
 * ByteFormatter's rounding and unit scaling, and that NetworkProbe gives -1 for a host that cannot
 * resolve. The samples go straight into the info's tmp lists after reset, so no real traffic is
 * involved.
 */
package app.network.speed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedMathTest {

    /**
     * Arguments pair up as bytes then milliseconds; an odd count throws
     * ArrayIndexOutOfBoundsException at the last i + 1, and no arguments leave both lists empty.
     */
    private static NetworkSpeedInfo samples(long... bytesAndMs) {
        NetworkSpeedInfo info = new NetworkSpeedInfo();
        info.reset();
        for (int i = 0; i < bytesAndMs.length; i += 2) {
            info.tmpBytesList.add(bytesAndMs[i]);
            info.tmpDurList.add(bytesAndMs[i + 1]);
        }
        return info;
    }

    @Test
    public void speedsComeFromTheSamplesInKilobytesPerSecond() {
        // 102400 B in 1000 ms three times: the first third is skipped, 100 KB/s overall.
        NetworkSpeedInfo steady = samples(102400, 1000, 102400, 1000, 102400, 1000);
        assertEquals(100, steady.calcSpeed());
        // the last two samples count (110 KB/s); one between that and 1.4 times it is the peak
        NetworkSpeedInfo burst = samples(102400, 1000, 102400, 1000, 122880, 1000);
        assertEquals(110, burst.calcSpeed());
        // The expected peak is the third sample alone: 122880 / 1024 = 120 KB in one second.
        assertEquals(120, burst.calcMaxSpeed());
        assertEquals(110, burst.calcAvgSpeed());
    }

    @Test
    public void noSamplesGiveNoSpeed() {
        NetworkSpeedInfo none = samples();
        assertEquals(-1, none.calcSpeed());
        assertEquals(-1, none.calcMaxSpeed());
        assertEquals(-1, none.calcAvgSpeed());
    }

    @Test
    public void byteFormatterScalesAndRounds() {
        assertEquals("3.14", ByteFormatter.format(3.14159));
        assertEquals("123.5", ByteFormatter.format(123.456));
        // 1536 B is 1536 / 1024 = 1.5 of the next unit, and 2048 KB likewise gives 2.
        assertEquals("1.5", ByteFormatter.ofBytes(1536).toString());
        assertEquals("2", ByteFormatter.ofKilobytes(2048).toString());
        assertEquals("0", ByteFormatter.ofKilobytes(0).toString());
    }

    @Test
    public void theProbeGivesMinusOneWhenTheHostCannotBeReached() {
        String host = NetworkProbe.pingHost;
        // Hosts under the reserved .invalid domain never resolve; pingHost is static, so the
        // finally block puts the old host back for later tests.
        NetworkProbe.pingHost = "no-such-host.invalid";
        try {
            assertEquals(-1, NetworkProbe.pingLatency());
        } finally {
            NetworkProbe.pingHost = host;
        }
    }
}
