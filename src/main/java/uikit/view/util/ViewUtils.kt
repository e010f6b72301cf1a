/*
 * Static helper, callable from Java, that sets a view's background drawable, null included.
 */
package uikit.view.util

import android.graphics.drawable.Drawable
import android.view.View

object ViewUtils {
    @JvmStatic
    fun setBackground(view: View, background: Drawable?) {
        view.background = background
    }
}
