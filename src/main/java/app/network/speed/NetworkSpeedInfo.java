/*
 * Collects per-sample byte counts and durations in two parallel lists and derives speed figures
 * from them. reset() must run before any calc method, because the constructor leaves both lists
 * null. calcSpeed gives a baseline over the later two thirds of the samples. calcMaxSpeed and
 * calcAvgSpeed start from that baseline and pick among per-sample speeds just above it.
 */
package app.network.speed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkSpeedInfo {
    /**
     * Volatile, so a value written on one thread is visible to readers on others.
     */
    public volatile long speed;
    public volatile long avgSpeed;

    public long hadFinishedBytes;
    public long startTime;
    public long startBytes;

    /**
     * Entry i here and in tmpBytesList describe the same sample, and both lists are indexed with
     * the same i.
     */
    public List<Long> tmpDurList;
    public List<Long> tmpBytesList;


    public NetworkSpeedInfo() {
        speed = 0;
        avgSpeed = 0;
        hadFinishedBytes = 0;
    }


    @Override
    public String toString() {
        return "NetworkSpeedInfo{" +
                "speed=" + speed +
                ", avgSpeed=" + avgSpeed +
                ", hadFinishedBytes=" + hadFinishedBytes +
                ", tmpDurList=" + tmpDurList +
                ", tmpBytesList=" + tmpBytesList +
                '}';
    }


    /**
     * Returns -1 when calcSpeed does. Otherwise it returns the largest per-sample speed strictly
     * between the baseline and 1.4 times it, or the baseline if no sample qualifies. With a
     * baseline of 100, samples of 120 and 150 give 120.
     */
    public long calcMaxSpeed() {
        long minSpeed = calcSpeed();
        if (minSpeed == -1) {
            return -1;
        }

        List<Long> tmpList = new ArrayList<>();
        for (int i = 0; i < tmpDurList.size(); ++i) {
            long dur = tmpDurList.get(i);
            long bytes = tmpBytesList.get(i);
            if (dur <= 0) {
                continue;
            }

            // Same scaling as calcSpeed, with integer division.
            long tmpSpeed = bytes * 1000 / (dur * 1024);
            if (tmpSpeed > minSpeed && tmpSpeed < minSpeed * 1.4) {
                tmpList.add(tmpSpeed);
            }
        }


        Collections.sort(tmpList);

        int len = tmpList.size();
        if (len > 0) {
            minSpeed = tmpList.get(len - 1);
        }
        return minSpeed;
    }

    /**
     * startTime and startBytes are left unchanged.
     */
    public void reset() {
        speed = 0;
        avgSpeed = 0;
        hadFinishedBytes = 0;
        tmpDurList = new ArrayList<>();
        tmpBytesList = new ArrayList<>();
    }

    public long calcSpeed() {
        int len = tmpBytesList.size();
        // skip the first third of the samples
        int start = len / 3;


        // With 9 samples, start is 3, so indices 3 to 8 are summed; with 1 or 2 samples, every
        // sample is used.
        long totalBytes = 0;
        for (int i = start; i < tmpBytesList.size(); ++i) {
            totalBytes += tmpBytesList.get(i);
        }

        long totalDur = 0;
        for (int i = start; i < tmpDurList.size(); ++i) {
            totalDur += tmpDurList.get(i);
        }

        // Empty lists also end here.
        if (totalDur == 0) {
            return -1;
        }

        // For example, 2048 bytes over a duration of 1000 gives 2048000 / 1024000 = 2.
        return totalBytes * 1000 / (totalDur * 1024);
    }

    public long getSpeed() {
        return speed;
    }

    /**
     * Applies the same filter as calcMaxSpeed. With more than ten qualifying speeds, it returns
     * the tenth largest; otherwise it returns the baseline.
     */
    public long calcAvgSpeed() {
        long minSpeed = calcSpeed();
        if (minSpeed == -1) {
            return -1;
        }

        List<Long> tmpList = new ArrayList<>();
        for (int i = 0; i < tmpDurList.size(); ++i) {
            long dur = tmpDurList.get(i);
            long bytes = tmpBytesList.get(i);
            if (dur <= 0) {
                continue;
            }

            long tmpSpeed = bytes * 1000 / (dur * 1024);
            if (tmpSpeed > minSpeed && tmpSpeed < minSpeed * 1.4) {
                tmpList.add(tmpSpeed);
            }
        }


        Collections.sort(tmpList);

        int len = tmpList.size();
        // With 15 sorted entries, index 5 is the tenth from the top.
        if (len > 10) {
            minSpeed = tmpList.get(len - 10);
        } else if (len > 1) {
            tmpList.get(0);
        }

        return minSpeed;
    }
}
