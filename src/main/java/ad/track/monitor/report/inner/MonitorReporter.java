/*
 * Reports ad monitoring events by monitor type and ad data, optionally with a sequence number and
 * a monitor URL, and exposes an Android Looper.
 */
package ad.track.monitor.report.inner;

import android.os.Looper;

import com.tanx.exposer.achieve.AdMonitorType;

import ad.track.monitor.AdData;

/**
 * 汇报监控事件
 */
public interface MonitorReporter {
    void report(String event, AdMonitorType monitorType, AdData adData);

    /**
     * @param monitorUrl 监控 url
     */
    void report(int seq, String event, String monitorUrl, AdMonitorType monitorType, AdData adData);

    /**
     * @param monitorUrl 监控 url
     */
    void reportIf(int seq, String event, String monitorUrl, AdMonitorType monitorType, AdData adData);

    Looper getLooper();
}
