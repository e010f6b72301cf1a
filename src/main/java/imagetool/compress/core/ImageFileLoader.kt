package imagetool.compress.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses a picture before it is uploaded: read at 1/scale of its size, written as a JPEG in the
 * cache folder, on a background thread; the listener hears back on the main thread.
 */
class ImageFileLoader private constructor(private val context: Context, private val path: String?) {
    private var scale = 1

    fun setScale(scale: Int) = apply { this.scale = scale }

    fun submit(listener: OnCompressListener) {
        val main = Handler(Looper.getMainLooper())
        listener.onStart()
        Thread {
            try {
                val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = scale })
                    ?: throw IllegalArgumentException("not a picture: $path")
                val out = File(context.cacheDir, "compress_${System.currentTimeMillis()}.jpg")
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                main.post { listener.onSuccess(out) }
            } catch (e: Exception) {
                main.post { listener.onError(e) }
            }
        }.start()
    }

    companion object {
        @JvmStatic
        fun loadImage(context: Context, path: String?) = ImageFileLoader(context, path)
    }
}
