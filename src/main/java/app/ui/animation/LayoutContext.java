/*
 * Contract for an element that can be moved, scaled, reset or finished, and that answers
 * touch-down, drag and hit-test calls at given coordinates.
 */
package app.ui.animation;

public interface LayoutContext {
	public void move(float x, float y);

	public boolean isAnimating();

	public void reset();

	public void finish();

	public void onTouchDown(float x, float y);

	public boolean hitTest(float x, float y);

	public void onDrag(float x, float y);

	public void scale(float x, float y);
}
