package imagetool.compress.core

import java.io.File

/** Told how compressing a picture went. */
interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File?)
    fun onError(e: Throwable?)
}
