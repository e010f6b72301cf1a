package app.device.system.info.util

import android.util.Base64
import app.security.cipher.AesCipherHelper
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** How CacheSpUtil keeps its encrypted entries: names hashed, values AES-encrypted by a seed. */
object CipherUtil {
    @JvmStatic
    fun encryptKey(key: String): String = Md5Util.md5(key)

    private fun keyOf(seed: String) = Md5Util.md5(seed).substring(0, 16)

    @JvmStatic
    fun encrypt(seed: String, value: String): String = AesCipherHelper.encrypt(keyOf(seed), value)

    @JvmStatic
    fun decrypt(seed: String, value: String): String {
        val key = keyOf(seed)
        val cipher = Cipher.getInstance(AesCipherHelper.TRANSFORMATION)
        val bytes = Base64.decode(value, Base64.DEFAULT)
        // The first 16 bytes are the IV that AesCipherHelper.encrypt put ahead of the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }
}
