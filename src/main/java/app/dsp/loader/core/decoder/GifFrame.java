/*
 * Holds one frame of an animated image: its position and size on the canvas, delay, transparency
 * index, interlacing, disposal method and optional local color table.
 */
package app.dsp.loader.core.decoder;

import androidx.annotation.ColorInt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GifFrame {

  /**
   * The disposalMethod field takes one of these values. 0 means unspecified, which is distinct
   * from DISPOSAL_NONE.
   */
  public static final int DISPOSAL_UNSPECIFIED = 0;
  public static final int DISPOSAL_NONE = 1;
  public static final int DISPOSAL_RESTORE_BACKGROUND = 2;
  public static final int DISPOSAL_RESTORE_PREVIOUS = 3;

  /**
   * Kept only in source and has no members.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface TaskKind {
  }


  public int delay;
  public boolean hasTransparency;
  public int height;
  public int transparentIndex;
  public boolean interlaced;
  public int left;
  public int width;
  public int blockSize;
  public int disposalMethod;

  public int top;

  /**
   * Each entry is a packed ARGB color int.
   */
  @ColorInt
  public int[] colorTable;
}
