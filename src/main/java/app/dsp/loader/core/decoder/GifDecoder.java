package app.dsp.loader.core.decoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

/**
 * Decodes the frames of an animated image into bitmaps.
 */
public interface GifDecoder {

  /**
   * Source-only marker for status values; it is not kept at runtime, so nothing checks that an int
   * is one of the STATUS_ constants.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface DecodeStatus {}

  int STATUS_NONE = 0;

  int STATUS_FORMAT_ERROR = 1;

  int STATUS_OPEN_ERROR = 2;

  int STATUS_DECODING = 3;

  /**
   * A loop count of 0 means the animation repeats without end, not that it plays once.
   */
  int LOOP_FOREVER = 0;

  int getWidth();

  int getFrameDelay(int n);

  @Nullable Bitmap getNextFrame();

  void advance();

  void clear();

  int getLoopCount();

  int getFrameCount();

  int getCurrentFrameIndex();

  void rewind();

  /**
   * Reads the content from the {@code InputStream}.
   *
   * @param is The source.
   * @param contentLength The resource length.
   */
  int load(@Nullable InputStream is, int contentLength);

  /**
   * The header supplies the size and frame list; the data holds the encoded frames it describes.
   */
  void setData(@NonNull GifHeader header, @NonNull byte[] data);

  void setData(@NonNull GifHeader header, @NonNull ByteBuffer buffer);

  void setData(@NonNull GifHeader header, @NonNull ByteBuffer buffer, int sampleSize);

  int getStatus();

  int getTotalFrames();

  void setDefaultConfig(@NonNull Bitmap.Config config);

  int read(@Nullable byte[] buffer);

  @NonNull
  ByteBuffer getBuffer();

  int getHeight();

  int getBlockSize();

  int getBufferSize();

  /**
   * See {@link #getBufferSize()}.
   */
  @Deprecated
  int getDataSize();

  /**
   * Supplies reusable bitmaps and arrays to the decoder and takes them back.
   */
  interface BufferProvider {
    /**
     * Whatever is obtained here goes back through the release overload of the matching type.
     */
    @NonNull Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config);

    @NonNull int[] obtainIntArray(int size);

    @NonNull byte[] obtainByteArray(int size);

    void release(@NonNull Bitmap bitmap);

    void release(@NonNull byte[] bytes);

    void release(@NonNull int[] array);
  }
}
