/*
 * Computes SHA-256 of UTF-8 text as lowercase hex and HMAC-SHA256 as raw bytes, and toHex turns
 * bytes into hex text.
 */
package app.gallavex.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The hashing the request signature is built from: SHA-256 and HMAC-SHA256, hex-encoded. */
public class TextParser {
    public static String sha256Hex(String text) {
        return toHex(sha256(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String sha256Of(String text) {
        return sha256Hex(text);
    }

    /** The hash of an empty body. */
    public static String emptyHash() {
        // The SHA-256 of zero bytes, a fixed 64-character hex string.
        return sha256Hex("");
    }

    public static byte[] hmacSha256(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        // Returns the raw 32-byte MAC, which toHex can turn into text.
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        // Each byte becomes two lowercase digits, and a negative byte maps to its unsigned value,
        // so 10 gives 0a and -1 gives ff.
        for (byte x : bytes) b.append(String.format("%02x", x));
        return b.toString();
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
