/*
 * Computes the MD5 digest of a string and formats bytes as lowercase hexadecimal text.
 */
package app.device.system.info.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 使用MD5加密字符串
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // charset encodes it.
            messageDigest.update(string.getBytes());
            hash = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";

        }
        return toHex(hash);
    }

    /**
     * 字节流转换成十六进制数
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two digits, high nibble first. Masking with 0xF0 before the shift
            // drops the sign bits, so byte -1 (0xFF) becomes 0xF0 >>> 4 = 15, giving 'f', and 0xF
            // gives a second 'f'.
            hex.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]).append(HEX_DIGITS[bytes[i] & 0xF]);
        }
        return hex.toString();
    }
}
