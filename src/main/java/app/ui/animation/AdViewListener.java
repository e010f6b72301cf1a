/*
 * Callback pair notified when an ad view opens and closes.
 */
package app.ui.animation;

public interface AdViewListener {
	public void onOpen();

	public void onClose();
}
