/*
 * Extends BitmapManager to give out one ImageHandle per key-and-scale pair, stored in pressed
 * under buildKey. It tracks the AdViewListener objects it creates so that clear can release them.
 * When a load succeeds, onLoaded enqueues the matching handle on the view's loader.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;

import app.ad.reveal.GameView;

public class ImageManager extends BitmapManager implements ImageListener, BitmapSource {
  public HashMap<String, ImageHandle> pressed = new HashMap<String, ImageHandle>();
  public HashSet<AdViewListener> getName = new HashSet<AdViewListener>();
  public GameView view;

  @Override
  public int getSampleSize(String key, float scale) {
    return getHolder(key, scale).getSampleSize();
  }

  @Override
  public int getWidth(String key, float scale) {
    return getHolder(key, scale).getWidth();
  }

  @Override
  public void clear() {
    for (AdViewListener listener : getName)
      listener.release();
    getName.clear();
    super.clear();
  }

  public AdViewListener createListener(int width, int height, Bitmap.Config conf) {
    AdViewListener listener = new AdViewListener(width, height, conf);
    getName.add(listener);
    return listener;
  }

  /**
   * load runs on every call, even when the handle already exists; a new handle then loads again
   * and registers itself.
   */
  public synchronized ImageHandle getHandle(String key, float scale, int priority) {
    load(key, scale, priority);

    String cacheKey = buildKey(key, scale);
    ImageHandle handle = pressed.get(cacheKey);
    if (handle == null) {
      handle = new ImageHandle(this, key, scale);
      pressed.put(cacheKey, handle);
    }
    return handle;
  }

  @Override
  public synchronized void release() {
    super.release();
    // After release, getHandle fails on the null map and onLoaded's lookup throws inside its
    // catch, so no further handles are queued.
    pressed = null;
    view = null;
  }

  @Override
  public void onLoaded(String key, float scale, boolean success) {
    // Failed loads are dropped without notifying anyone.
    if (!success)
      return;

    try {
      key = buildKey(key, scale);
      ImageHandle handle = pressed.get(key);
      if (handle == null)
        return;

      // A null view makes this throw, and the empty catch drops the notification, so setView must
      // run before loads finish for the handle to be queued.
      view.getLoader().enqueue(handle);
    } catch (Exception x) {
    }
  }

  public void setView(GameView view) {
    this.view = view;
  }
}
