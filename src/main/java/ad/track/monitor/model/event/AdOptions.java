/*
 * A hook that receives a built request and a holder to notify.
 */
package ad.track.monitor.model.event;

public interface AdOptions {
    void handle(HttpRequestBuilder httpRequestBuilder, AdDataHolder adDataHolder);
}
