/*
 * Hashes a string's GBK bytes with MD5 and returns 32 uppercase hex digits.
 */
package com.talrivex.utility;

import java.security.MessageDigest;

/*
 * MD5摘要，以32位大写十六进制串返回，用作对象实例的标识（nMoiId）
 */
public class Md5 {
    public Md5() {
    }

    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("GBK"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // OR-ing 0x100 keeps leading zeros: byte 0x0A gives "10a", and substring(1) leaves
                // "0a".
                sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1));
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            // Checked errors become unchecked.
            throw new RuntimeException(e);
        }
    }
}
