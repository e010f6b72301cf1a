/*
 * Encrypts text with AES/CBC/PKCS5Padding under a key that createKey builds from a string's bytes,
 * and returns Base64 of a random 16-byte IV followed by the ciphertext.
 */
package app.security.cipher;

import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherHelper {

    public static final String SECRET_KEY_TEXT = "YOUR_SECRET_KEY!";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String key, String strToEncrypt) {
        byte[] encrypted = null;
        try {
            final Key SECRET_KEY = createKey(key);
            Cipher httpCipher = Cipher.getInstance(TRANSFORMATION);
            // A fresh random IV each time, sent ahead of the ciphertext.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // Keys other than 16, 24 or 32 bytes long fail here and go to the catch below.
            httpCipher.init(Cipher.ENCRYPT_MODE, SECRET_KEY, ivSpec);
            byte[] body = httpCipher.doFinal(strToEncrypt.getBytes());
            // The IV comes first and the ciphertext after it; for example, 5 plaintext bytes pad
            // to a 16-byte body, so the result is 32 bytes.
            encrypted = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, encrypted, iv.length, body.length);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers see any failure as an unchecked IllegalStateException.
            throw new IllegalStateException("Encryption failed", e);
        }
        if(encrypted == null) encrypted = new byte[0];
        // DEFAULT mode appends a newline, which trim removes.
        return new String(Base64.encode(encrypted, Base64.DEFAULT)).trim();
    }

    public static Key createKey(String key) throws Exception {
        try {
            // The string's bytes become the raw key directly, with no hashing or stretching.
            return new SecretKeySpec(key.getBytes(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

}
