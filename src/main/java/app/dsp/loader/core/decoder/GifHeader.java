/*
 * Holds the metadata a GIF decoder shares across frames: canvas size, block size, status, the
 * frame list, background and transparency data and the global color table. Fields are public and
 * written directly, and the four getters only read them back.
 */
package app.dsp.loader.core.decoder;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

/**
 * Data shared by the frames that {@link app.dsp.loader.core.decoder.GifDecoder} decodes.
 */
public class GifHeader {
  public static final int NO_INDEX = -1;
  public static final int DEFAULT_INDEX = 0;

  public int delay;
  public int height;
  public int width;

  public int blockSize = 0;
  public int status = 0;

  public GifFrame frame;
  public final List<GifFrame> frames = new ArrayList<>();
  @ColorInt
  public int backgroundColor;
  public int transparentIndex;
  public boolean hasLocalColorTable;
  public int dataSize;
  /**
   * Starts at NO_INDEX (-1) until a frame is chosen.
   */
  public int currentIndex = NO_INDEX;

  @ColorInt
  public int[] colorTable = null;

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public int getStatus() {
    return status;
  }

  public int getBlockSize() {
    return blockSize;
  }

}
