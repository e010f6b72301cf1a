/*
 * Forwards each handle call to a wrapped AdOptions, and does nothing while that options field is
 * null.
 */
package ad.track.monitor.model.event;

public class AdCallback implements AdOptions {
    public AdOptions options;

    public AdCallback(AdOptions options) {
        this.options = options;
    }

    @Override
    public void handle(HttpRequestBuilder httpRequestBuilder, AdDataHolder adDataHolder) {
        // The local copy keeps the null check and the call on one reference.
        AdOptions options = this.options;
        if (options != null) {
            options.handle(httpRequestBuilder, adDataHolder);
        }
    }
}
