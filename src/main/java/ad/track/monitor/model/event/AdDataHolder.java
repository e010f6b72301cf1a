/*
 * Callbacks for success, or for failure with an integer code and message.
 */
package ad.track.monitor.model.event;

public interface AdDataHolder {
    void onReady();
    void onFailed(int code, String msg);
}
