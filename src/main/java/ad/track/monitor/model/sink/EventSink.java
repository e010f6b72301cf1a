/*
 * Receives named, ordered events with untyped fields and an extra-data map.
 */
package ad.track.monitor.model.sink;

import java.util.Map;

public interface EventSink {

    void send (String name, int order, Object priority, Object word, Object num, Map<String, Object> extData);

}
