/*
 * Groups static checks on the running app and the device. checkAppIntegrity fails when no signing
 * certificate matches either stored fingerprint, when a non-debuggable build has a debugger
 * attached or awaited, or when any exception is thrown. verifyAppSignature gets certificates from
 * getAppSignatures, which chooses the API by platform level, and hashes each one with fingerprint.
 * Root detection by known file paths and a reversible per-character XOR stand alone; the integrity
 * check does not use them.
 */
package com.lordelix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Debug;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 安全工具类 - 处理应用完整性、签名验证等
 */
public class SecurityUtils {
    public static final String TAG = "SecurityUtils";
    
    // 发布版本的签名指纹
    public static final String SHA256_FINGERPRINT = "9F8F1A7694DAAC77F5AF50C71C9DE95C3E34E7F88B4D33B3DD51F721985B0588";
    /**
     * Both stored values use the same form that fingerprint returns, uppercase hex with no
     * separators, so a plain equals comparison works.
     */
    public static final String SHA1_FINGERPRINT = "728D2D29DC83C219C969ABCAB36C358213BF5D13";
    
    /**
     * 综合安全检查
     */
    public static boolean checkAppIntegrity(Context context) {
        // Any exception becomes false, so a failed lookup counts as a failed check.
        try {
            // 1. 签名验证
            if (!verifyAppSignature(context)) {
                return false;
            }
            
            // 2. Debug模式检查（仅对非Debug版本生效）
            if (!isAppDebuggable(context)) {
                // Only builds without FLAG_DEBUGGABLE reach this test, so a debuggable build
                // passes even with a debugger attached.
                if (isBeingDebugged()) {
                    return false;
                }
            }
            
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 验证APK签名
     */
    public static boolean verifyAppSignature(Context context) {
        try {
            Signature[] signatures = getAppSignatures(context);
            // A null or empty certificate array counts as a mismatch.
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            
            // Each certificate is hashed both ways, and the first match returns true, so one
            // matching certificate among several is enough.
            for (Signature signature : signatures) {
                // 检查SHA1和SHA256指纹
                String currentSHA1 = fingerprint(signature.toByteArray(), "SHA-1");
                String currentSHA256 = fingerprint(signature.toByteArray(), "SHA-256");
                
                // 任一指纹匹配即可
                if (SHA1_FINGERPRINT.equals(currentSHA1) || SHA256_FINGERPRINT.equals(currentSHA256)) {
                    return true;
                }
            }
            
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 获取应用签名
     */
    private static Signature[] getAppSignatures(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        
        // On API 28 and above, several signers give the current content signers. A single signer
        // gives its whole rotation history, so a match on any certificate in that lineage passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0+ 使用新API
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = packageInfo.signingInfo;
            // A null result here makes verifyAppSignature return false.
            if (signingInfo == null) return null;
            
            if (signingInfo.hasMultipleSigners()) {
                return signingInfo.getApkContentsSigners();
            } else {
                return signingInfo.getSigningCertificateHistory();
            }
        } else {
            // 兼容旧版本
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Below API 28, the older GET_SIGNATURES field is used instead.
            return packageInfo.signatures;
        }
    }
    
    /**
     * 检查是否Debug版本
     */
    public static boolean isAppDebuggable(Context context) {
        try {
            // Tests the FLAG_DEBUGGABLE bit in the application's flags.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 检查是否正在被调试
     */
    private static boolean isBeingDebugged() {
        // waitingForDebugger is true while the process is paused, waiting for a debugger to
        // attach.
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }
    
    /**
     * 计算哈希指纹
     */
    private static String fingerprint(byte[] cert, String type) throws Exception {
        // Hashes the whole encoded certificate with the named algorithm. An unknown algorithm name
        // throws, and callers turn that into false.
        byte[] publicKey = MessageDigest.getInstance(type).digest(cert);
        final StringBuilder hexString = new StringBuilder(2 * publicKey.length);
        for (byte b : publicKey) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so -1 becomes 255 and then
            // "ff". A single digit gets a leading zero: 0x0A becomes "a", then "0a". SHA-1 gives
            // 40 characters and SHA-256 gives 64.
            String h = Integer.toHexString(b & 0xFF);
            if (h.length() == 1) {
                hexString.append('0');
            }
            hexString.append(h);
        }
        // Locale.US keeps the uppercasing the same whatever the device locale.
        return hexString.toString().toUpperCase(Locale.US);
    }
    
    /**
     * 字符串混淆方法（简单的异或混淆）
     */
    public static String obfuscateString(String input) {
        // null gives null, and an empty string gives an empty string.
        if (input == null) return null;
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // Each character is XORed with the same constant. Applying the method twice restores
            // the input, which is why the reverse method below simply calls this one.
            sb.append((char) (input.charAt(i) ^ 0x5A)); // 异或混淆
        }
        return sb.toString();
    }
    
    /**
     * 字符串解混淆
     */
    public static String deobfuscateString(String obfuscated) {
        return obfuscateString(obfuscated); // 异或操作是可逆的
    }
    
    /**
     * Root设备检测
     */
    public static boolean isDeviceRooted() {
        try {
            // 检查常见的root文件
            String[] rootFiles = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
            };
            
            // The first path that exists returns true. Only file existence is checked, so false
            // means none of these paths was found, or an exception was thrown.
            for (String file : rootFiles) {
                if (new File(file).exists()) {
                    return true;
                }
            }
            
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
