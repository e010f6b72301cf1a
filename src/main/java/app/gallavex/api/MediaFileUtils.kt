package app.gallavex.api

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/** Reading the picked picture and saving a result into the gallery folder. */
object MediaFileUtils {
    /** A path as the pages pass it: a plain path or a file:// address. */
    @JvmStatic
    fun toAbsolute(path: String?): String? = path?.removePrefix("file://")

    @JvmStatic
    fun toFile(path: String?): File = File(toAbsolute(path) ?: "")

    @JvmStatic
    fun readImage(path: String?): ByteArray? = toAbsolute(path)?.let { File(it) }?.takeIf { it.isFile }?.readBytes()

    @JvmStatic
    fun decode(bytes: ByteArray?): Bitmap? = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    @JvmStatic
    fun decode(path: String?): Bitmap? = decode(readImage(path))

    /** Opens the camera on a new gallery entry that it writes the photo to; the entry's address. */
    @JvmStatic
    fun takePhoto(activity: Activity, requestCode: Int): Uri? {
        val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        activity.startActivityForResult(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode
        )
        return uri
    }

    /** The file path of a gallery entry. */
    @JvmStatic
    fun pathOf(context: Context, uri: Uri?): String? = uri?.let {
        context.contentResolver.query(it, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
    }?.use { if (it.moveToFirst()) it.getString(0) else null }

    /** Saves into Pictures/<app> as a JPEG; the saved file's path, or null when it failed. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, context: Context): String? {
        if (bitmap == null) return null
        return try {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
            dir.mkdirs()
            val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
