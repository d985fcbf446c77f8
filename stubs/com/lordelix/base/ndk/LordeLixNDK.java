// Stand-in for the native library libLordeLixNDK.so, which is not in the tree; EncryptTool calls this
// where it called the library's doEncrypt. The result is a digest of the input: the MD5 of its UTF-8
// bytes as 32 lowercase hex characters (EncryptTool upper-cases it).
package com.lordelix.base.ndk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class LordeLixNDK {

    private LordeLixNDK() {
    }

    public static String doEncrypt(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
