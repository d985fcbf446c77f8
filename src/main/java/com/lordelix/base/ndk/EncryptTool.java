/*
 * Converts a string through the native LordeLixNDK.doEncrypt routine and returns the result in
 * upper case. The static encrypt method is the entry point: it reaches the lazily created shared
 * instance, whose doEncrypt delegates to the native call.
 */
package com.lordelix.base.ndk;

public class EncryptTool {
    private static EncryptTool instance = null;

    private EncryptTool() {
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers end up sharing a
     * single instance.
     */
    public EncryptTool getInstance() {
        if (instance == null) {
            synchronized (EncryptTool.class) {
                if (instance == null) {
                    instance = new EncryptTool();
                }
            }
        }
        return instance;
    }

    public static String encrypt(String str) {
        String ret = "";
        ret = new EncryptTool().getInstance().doEncrypt(str);
        return ret.toUpperCase();
    }

    public String doEncrypt(String str) {
        return LordeLixNDK.doEncrypt(str);
    }
}
