package codec.core.util

import android.util.Base64

/** The account server sends its "data" field Base64-encoded (its protocol); this reads it. */
object LayoutContext {
    @JvmStatic
    fun getEncode(data: String): String = String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)
}
