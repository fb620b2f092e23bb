/*
 * Hashes the UTF-8 bytes of the string and hex-encodes the 16-byte digest.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string (UTF-8), as 32 lower-case hex digits.
 */
public class MD5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String GetMD5Code(String strObj) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(strObj.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble first. Masking after the shift copes with negative bytes: -1 (0xff)
                // gives (−1 >> 4) & 0x0f = 15, so it is written as "ff".
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Neither exception is expected, since Java platforms are required to provide MD5 and
            // UTF-8; both are wrapped as unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
