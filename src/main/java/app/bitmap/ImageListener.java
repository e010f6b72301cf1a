/*
 * Callback that reports whether the image for a key and scale loaded.
 */
package app.bitmap;

public interface ImageListener {
  void onLoaded(String key, float scale, boolean success);
}
