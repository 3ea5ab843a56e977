/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as 32 uppercase hex
 * characters.
 */
package com.quarara.DriverAssistant_Web.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，输出32位大写十六进制字符串
 */
public class MD5 {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 计算字符串（UTF-8编码）的MD5值
     *
     * @param inbuf 输入字符串
     * @return 32位大写十六进制MD5值
     */
    public String getMD5ofStr(String inbuf) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(inbuf.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Bytes are signed, so the shift and mask keep each index in 0..15; for example
                // byte 0xA5 (-91) gives -6 & 0x0f = 10, then 5, written "A5", high nibble first.
                sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
                sb.append(HEX_DIGITS[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
