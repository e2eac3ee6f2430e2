// Stand-in for the zcx helper framework: lower-case hex MD5, applied count times.
package com.zcx.helper.util;

import java.security.MessageDigest;

public class UtilMD5 {

    public static String MD5EncodeCount(String text, String charset, int count) {
        try {
            for (int i = 0; i < count; i++) {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                text = sb.toString();
            }
            return text;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
