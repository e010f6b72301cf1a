package app.device.system.info.gallavex.api

import android.util.Base64

/** Images travel to and from the image API as Base64 text. */
object EncodeUtils {
    @JvmStatic
    fun encode(bytes: ByteArray?): String = if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    @JvmStatic
    fun decode(text: String?): ByteArray? = if (text.isNullOrEmpty()) null else Base64.decode(text, Base64.DEFAULT)
}
