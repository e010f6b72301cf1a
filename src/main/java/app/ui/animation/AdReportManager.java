/*
 * Sink for plain, error and event messages, plus a name accessor.
 */
package app.ui.animation;

public interface AdReportManager {
	public void report(String message);

	public void reportError(String message);

	public void reportEvent(String message);

	public String getName();
}
