/*
 * Keeps one Entry per key-and-scale pair, and each Entry holds a weak reference to the last bitmap
 * it produced. decode finds or creates the Entry under the cache lock, then hands the bytes to it.
 * The Entry decodes the bytes, falls back to reading the file named by the key, and rescales the
 * result.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapCache {
  public HashMap<String, Entry> entries = new HashMap<String, Entry>();

  public BitmapCache() {
  }

  /**
   * The lookup and the insert share one lock, so concurrent callers for the same pair get one
   * Entry; w and h from later calls are ignored once it exists.
   */
  private Entry getEntry(String key, float scale, int w, int h) {
    String cacheKey = buildKey(key, scale);

    synchronized (this) {
      if (entries.get(cacheKey) == null)
        entries.put(cacheKey, new Entry(key, scale, w, h));

      return entries.get(cacheKey);
    }
  }

  public Bitmap decode(String key, float scale, int w, int h, byte[] data) {
    return getEntry(key, scale, w, h).decode(data);
  }

  public String buildKey(String key, float scale) {
    // The float goes through string concatenation, so key "bg" with scale 0.5f gives "bg_0.5" and
    // scale 1 gives "bg_1.0".
    return key + "_" + scale;
  }

  public class Entry {
    public String name;
    public float scale;
    public int width, height;
    /**
     * Weak, so the bitmap can be garbage-collected; the next decode then rebuilds it.
     */
    public WeakReference<Bitmap> ref;

    public Entry(String key, float scale, int width, int height) {
      this.name = key;
      this.scale = scale;
      this.width = width;
      this.height = height;
    }

    public synchronized Bitmap decode(byte[] data) {
      // This returns before data is checked, so even a null data argument yields the bitmap while
      // it is still reachable and not recycled.
      if (ref != null) {
        Bitmap b = ref.get();
        if (b != null && !b.isRecycled())
          return b;
      }

      if (data == null)
        return null;

      // If the bytes do not decode, name is treated as a file path and read through a new
      // FileCache.
      Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
      if (b == null) {
        FileCache cache = new FileCache();
        data = cache.get(name);
        if (data == null)
          return null;

        b = BitmapFactory.decodeByteArray(data, 0, data.length);
      }

      if (b == null)
        return null;

      // A scale of -1, or a 480x854 target, means: fit to the exact target size
      if (scale != -1 && (width != 480 || height != 854)) {
        // Scale 1 keeps the decoded size; a 200x100 bitmap at scale 0.5 becomes 100x50 with
        // filtering, and the intermediate bitmap is recycled.
        if (scale != 1) {
          Matrix m = new Matrix();
          m.postScale(scale, scale);

          Bitmap old = b;
          b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
          old.recycle();
        }
      } else if (b.getWidth() != width || b.getHeight() != height) {
        Bitmap old = b;
        b = Bitmap.createScaledBitmap(b, width, height, true);
        old.recycle();
      }

      ref = new WeakReference<Bitmap>(b);
      return ref.get();
    }
  }
}
