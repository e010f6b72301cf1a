/*
 * Callback with two outcomes: onSuccess receives a string payload, while error carries nothing.
 */
package app.gallavex.api;

public interface AdReportManager {
    void onSuccess(String data);

    void error();
}
