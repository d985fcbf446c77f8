/*
 * Decides once per process whether patching is supported and caches the answer in two static
 * flags: a records that the check has run and b holds the result. Support needs a non-YunOS
 * system, a true AndFix.a() and an SDK level from Froyo through Marshmallow.
 */
package com.alipay.euler.andfix;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 补丁软件的运行环境支持性判定
 *
 */
public class c_2 {

    public static boolean a = false;

    public static boolean b = false;

    /**
     * 是否支持Patch
     */
    public static synchronized boolean a() {
        if (a) {
            return b;
        }
        a = true;
        if (!b()) {
            if (AndFix.a() && c()) {
                b = true;
            }
        }

        if (d()) {
            b = false;
        }
        return b;
    }

    /**
     * 是否是阿里系统
     */
    @SuppressLint("DefaultLocale")
    private static boolean b() {
        boolean yunos = false;
        String yunosSys = null;
        String javaVm = null;
        try {
            final Method m = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            yunosSys = (String) m.invoke(null, "ro.yunos.version");
            javaVm = (String) m.invoke(null, "java.vm.name");
        } catch (Exception e) {
            //ignore
        }
        // If the reflective lookup fails, both properties stay null, so the device counts as
        // non-YunOS.
        if ((javaVm != null && javaVm.toLowerCase().contains("lemur"))
                || (yunosSys != null && yunosSys.trim().length() > 0)) {
            yunos = true;
        }
        return yunos;
    }

    private static boolean c() {
        // The range is inclusive, covering API levels 8 through 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
    }

    private static boolean d() {
        return false;
    }
}
