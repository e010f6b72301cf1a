/*
 * Plain holder of drawing parameters (points, paint, bounds and float settings) with no behavior;
 * fields start null or zero.
 */
package app.image.bitmap.metrics;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class DrawState {
  public Point size, center, start, origin;
  public Paint paint;
  public Rect bounds;
  public float lineSpacing, scale, alpha, offsetX, offsetY, textSize;
}
