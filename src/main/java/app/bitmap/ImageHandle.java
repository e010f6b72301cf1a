/*
 * Binds one key and scale to a BitmapSource. The constructor calls load with a third argument of 1
 * and registers the handle for that pair. The accessors delegate to the source, getBitmap calls
 * load with 0, and onLoaded forwards back to the source.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.image.bitmap.provider.BitmapProvider;

public class ImageHandle implements BitmapProvider, ImageListener {
  public float scale;
  public String key;
  public BitmapSource source;

  public ImageHandle(BitmapSource source, String key, float scale) {
    this.source = source;
    this.key = key;
    this.scale = scale;
    source.load(key, scale, 1);
    source.register(key, scale, this);
  }

  @Override
  public int getWidth() {
    return source.getWidth(key, scale);
  }

  @Override
  public int getSampleSize() {
    return source.getSampleSize(key, scale);
  }

  @Override
  public Bitmap getBitmap() {
    return source.load(key, scale, 0);
  }

  @Override
  public void onLoaded(String key, float scale, boolean success) {
    source.onLoaded(key, scale, success);
  }
}
