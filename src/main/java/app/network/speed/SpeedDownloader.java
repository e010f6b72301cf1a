/*
 * Measures download throughput by fetching a test file over a raw socket and sampling bytes per
 * interval into a shared NetworkSpeedInfo. run resets the monitor, then repeats download up to
 * maxAttempts times until one attempt sets done or another thread cancels. A failed or ended
 * stream simply leads to the next attempt. Because the monitor is reset only in run, byte totals
 * and samples build up across attempts, while each attempt restarts its own time limits.
 */
package app.network.speed;

import android.text.TextUtils;

import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.app.JZMyApplication;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class SpeedDownloader implements Runnable {
    public static final String TAG = SpeedDownloader.class.getSimpleName();
    public static final long SPEED_CHECK_BYTES = 1024 * 1024 * 4;
    /**
     * Hard cap of 100 MiB, counted over all attempts since the last reset.
     */
    public static final long MAX_BYTES = 1024 * 1024 * 100;

    // The test file's address is a setting (res/values/strings.xml speed_download_url).
    public static final String DOWNLOAD_URL = JZMyApplication.getAppContext().getString(R.string.speed_download_url);

    public int maxAttempts = 3;
    /**
     * Volatile because setCancelled and the done checks run on other threads while the read loop
     * is going.
     */
    public volatile boolean cancelled;
    public volatile boolean done;
    public NetworkSpeedInfo monitor = new NetworkSpeedInfo();

    @Override
    public void run() {
        monitor.reset();
        cancelled = false;
        done = false;
        // Exceptions inside download are caught there, so each failure just uses up one attempt.
        for (int i = 0; i < maxAttempts && !cancelled && !done; i++) {
            download();
        }
    }

    private void download() {
        Socket socket = null;
        BufferedWriter wtr = null;
        InputStream in = null;
        try {
            TextUtils.isEmpty(DOWNLOAD_URL);
            URL url = new URL(DOWNLOAD_URL);
            String hostName = url.getHost();
            // The URL's port, or 80 when it names none; the scheme is ignored.
            InetSocketAddress address = new InetSocketAddress(hostName, url.getPort() == -1 ? 80 : url.getPort());
            socket = new Socket();
            socket.connect(address, 1000 * 5);

            socket.setReceiveBufferSize(1024 * 1000 * 4);
            socket.setSoTimeout(1000 * 5);
            wtr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            // The request line carries the full URL rather than only the path, and the Connection:
            // close header asks the server to end the stream after the body.
            wtr.write("GET " + DOWNLOAD_URL + " HTTP/1.1\r\n");
            wtr.write("Host: " + hostName + "\r\n");

            wtr.write("Connection: close \r\n");
            wtr.write("User-Agent: Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0 \r\n");
            wtr.write("\r\n");
            wtr.flush();

            in = socket.getInputStream();

            int readLen;
            byte[] buf = new byte[10240];
            long beginTime = System.currentTimeMillis();
            long speedBeginTime = beginTime;
            long speedBytes = 0;
            long lastTimeSpan = 0;
            int readCount = 0;
            boolean speedChecked = false;
            // Every byte read is counted, response headers included, since the stream is never
            // parsed as HTTP. A cancel is only noticed after a read returns, which can take up to
            // the five-second socket timeout.
            while ((readLen = in.read(buf)) != -1) {
                if (cancelled || done) {
                    break;
                }
                long now = System.currentTimeMillis();
                readCount++;
                speedBytes += readLen;
                monitor.hadFinishedBytes += readLen;
                // A sample closes every 100 KiB or after 21 reads. For example, 102400 bytes over
                // 200 ms gives 102400*1000/(200*1024) = 500 KB/s. Every closed sample with a
                // nonzero span goes into the lists, even when it is not used for the current
                // speed.
                if (speedBytes >= 1024 * 100 || readCount > 20) {
                    long speedTimeSpan = now - speedBeginTime;
                    if (speedTimeSpan > 0) {
                        monitor.tmpBytesList.add(speedBytes);
                        monitor.tmpDurList.add(speedTimeSpan);
                        // Skip samples far shorter than the previous one
                        if (lastTimeSpan <= 0 || speedTimeSpan >= lastTimeSpan / 10) {
                            lastTimeSpan = speedTimeSpan;
                            monitor.speed = speedBytes * 1000 / (speedTimeSpan * 1024); // KB

                        }
                    }
                    // The next sample starts now whether or not this one was recorded, so a
                    // zero-length span is dropped rather than merged into the next.
                    speedBeginTime = now;
                    speedBytes = 0;
                    readCount = 0;
                }

                // Once more than 4 MiB has arrived, this check runs once per attempt; if that
                // attempt has already taken 9 s or more, the download counts as done.
                if (speedChecked == false && monitor.hadFinishedBytes > SPEED_CHECK_BYTES) {
                    speedChecked = true;
                    // Integer seconds, so more than 8 means at least 9000 ms.
                    if ((now - beginTime) / 1000 > 8) {
                        done = true;
                        break;
                    }
                }
                if (monitor.hadFinishedBytes > MAX_BYTES) {
                    done = true;
                    break;
                }
                // Also integer seconds: the attempt stops once 11000 ms have passed.
                if ((now - beginTime) / 1000 > 10) {
                    done = true;
                    break;
                }
                if (cancelled) {
                    break;
                }

            }
            long now = System.currentTimeMillis();
            // avgSpeed keeps its old value unless at least 1 KiB arrived and calcAvgSpeed returns
            // something other than -1.
            if (monitor.hadFinishedBytes >= 1024) {
                long timeSpan = now - beginTime;
                if (timeSpan > 0) {
                    long speed = monitor.calcAvgSpeed();
                    if (speed != -1) {
                        monitor.avgSpeed = speed;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (wtr != null) {
                    wtr.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Takes effect at the next read in download and before the next attempt in run; run clears it
     * again whenever it starts.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public NetworkSpeedInfo getMonitor() {
        return monitor;
    }
}
