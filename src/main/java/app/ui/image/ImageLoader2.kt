package app.ui.image

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Pictures and backgrounds of the dialogs, from the app's resources. */
object ImageLoader2 {
    fun setRoundedBackground(view: View, drawableRes: Int) {
        view.setBackgroundResource(drawableRes)
    }

    fun loadImage(imageView: ImageView, res: Int) {
        Glide.with(imageView).load(res).into(imageView)
    }
}
