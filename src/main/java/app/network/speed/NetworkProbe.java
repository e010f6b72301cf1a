/*
 * Measures network latency in two ways: the ping round trip to a configured host, and the DNS
 * lookup time for a host picked at random. Each probe runs its task on a fresh thread, waits at
 * most five seconds, and then reads whatever latency the task has stored. A result of -1 therefore
 * means either failure or no result yet. Each task keeps its result in a public field that the
 * waiting caller reads after join returns.
 */
package app.network.speed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.app.JZMyApplication;
import java.net.UnknownHostException;
import java.util.Random;

public class NetworkProbe {
    // The host that ping latency is measured against is a setting (res/values/strings.xml ping_host).
    public static String pingHost = JZMyApplication.getAppContext().getString(R.string.ping_host);

    /**
     * Returns the integer part of the average ping time in milliseconds, or -1 if ping fails, its
     * output has no avg line, or it runs past five seconds; on timeout the thread is left running.
     */
    public static int pingLatency() {
        int latency = -1;
        try {
            PingTask pingTask = new PingTask();
            Thread pingThread = new Thread(pingTask);
            pingThread.start();
            pingThread.join(1000 * 5);
            latency = pingTask.getLatency();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latency;
    }

    /**
     * Picks uniformly from 17 fixed host names, with a new Random for each call.
     */
    public static String randomHost() {
        final String[] hosts = new String[]{
                "www.baidu.com",
                "www.qq.com",
                "www.163.com",
                "www.taobao.com",
                "www.tmall.com",
                "www.sohu.com",
                "www.alipay.com",
                "www.netease.com",
                "www.zhibu.com",
                "www.csdn.net",
                "www.bing.com",
                "weibo.com",
                "www.hao123.com",
                "www.jd.com",
                "www.ifeng.com",
                "www.youku.com",
                "www.1688.com",

        };
        Random random = new Random();
        int i = random.nextInt(hosts.length);
        return hosts[i];
    }

    public static String getPingHost() {
        return pingHost;
    }

    public static final class PingTask implements Runnable {
        public int latency = -1;

        @Override
        public void run() {
            Process process = null;
            BufferedReader reader = null;
            try {

                // Sends three echo requests, so the average that is parsed covers only those
                // three.
                process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", getPingHost()});
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;
                String lastLine = null;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("avg")) {
                        lastLine = line;
                        break;
                    }
                }

                if (lastLine != null) {
                    // Searching from index 20 skips past the field names in the header. For a
                    // summary line such as "rtt min/avg/max/mdev = 10.123/20.456/30.789/5.0 ms",
                    // the slash found is the one after the min value, and the text up to the next
                    // dot, "20", becomes the latency.
                    int indexOfPing = lastLine.indexOf("/", 20);
                    latency = Integer.parseInt(lastLine.substring(indexOfPing + 1, lastLine.indexOf(".", indexOfPing)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Destroying the process ends ping even when the read loop broke early or threw.
                if (process != null) {
                    process.destroy();
                }
            }
        }

        public int getLatency() {
            return latency;
        }
    }

    /**
     * Uses the same thread-and-wait pattern as pingLatency: returns the milliseconds taken to
     * resolve a random host, or -1 on failure or after five seconds.
     */
    public static int dnsLatency() {
        int latency = -1;
        try {
            DnsTask dnsTask = new DnsTask();
            Thread dnsThread = new Thread(dnsTask);
            dnsThread.start();
            dnsThread.join(1000 * 5);
            latency = dnsTask.getLatency();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latency;
    }

    public static final class DnsTask implements Runnable {
        public int latency = -1;

        @Override
        public void run() {
            try {
                // Wall-clock time around the blocking lookup; on UnknownHostException the latency
                // stays -1.
                long beginTime = System.currentTimeMillis();
                // A name picked at random, so a repeated probe rarely measures a cached answer.
                InetAddress address = InetAddress.getByName(randomHost());
                long endTime = System.currentTimeMillis();
                if (address != null) {
                    latency = (int) (endTime - beginTime);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        public int getLatency() {
            return latency;
        }
    }
}
