/*
 * Holds two unrelated groups of public string fields with accessors. The first is display text:
 * title, subtitle, body, label and footer. The second is request credentials and routing: region,
 * service, access key, secret key and body hash. The second group also carries a timestamp fixed
 * at construction through xDate. accessKey, secretKey and bodyHash have setters only, so reading
 * them goes through the public fields.
 */
package app.gallavex.api;

public class ScreenUtils {
    public String title;
    public String subtitle;
    public String body;
    public String label;
    public String footer;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getFooter() {
        return footer;
    }

    // The request's credentials and where it goes. date is the request's time (X-Date, UTC),
    // fixed when the holder is made, so every signed part uses the same one.
    public String region;
    public String service;
    public String accessKey;
    public String secretKey;
    public String bodyHash;
    public String date = xDate(System.currentTimeMillis());

    /**
     * Formats epoch milliseconds as a compact UTC stamp, for example 0 becomes 19700101T000000Z.
     * Locale.US keeps the digits ASCII. A new formatter is built on each call because
     * SimpleDateFormat is not thread-safe.
     */
    public static String xDate(long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }

    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public void setAccessKey(String accessKey) { this.accessKey = accessKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
    public void setBodyHash(String bodyHash) { this.bodyHash = bodyHash; }
    public String getDate() { return date; }
}
