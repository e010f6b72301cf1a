/*
 * Finds the first clickable non-group view under a point by walking the tree depth-first in child
 * order, entering each child group before testing later siblings. The point arrives in the group's
 * parent coordinates and is shifted into each group's own space on the way down.
 */
package app.slide;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class ViewHitFinder {
    @Nullable
    public static View findClickableView(ViewGroup intercept, int x, int y) {
        x = x - intercept.getLeft();
        y = y - intercept.getTop();
        Rect hit = new Rect();
        for (int i = 0; i < intercept.getChildCount(); i++) {
            View child = intercept.getChildAt(i);
            // Groups themselves are never tested for clickability; only leaf children can be
            // returned.
            if (child instanceof ViewGroup) {
                View v = findClickableView((ViewGroup) child, x, y);
                if (v != null) {
                    return v;
                }
            } else if (child.isClickable()) {
                child.getHitRect(hit);
                if (hit.contains(x, y)) {
                    return child;
                }
            }
        }
        return null;
    }
}
