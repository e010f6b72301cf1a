/*
 * Logging contract with a five-string detailed record and a three-string simple one.
 */
package ad.track.monitor.model.log;

public interface EventLogger {

    void record(String err, String biz, String hint, String msg, String num);

    void recordSimple(String tag, String msg, String extra);
}
