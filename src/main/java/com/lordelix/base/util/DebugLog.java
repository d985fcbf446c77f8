/*
 * Static logging helpers that prefix each message with the calling class, method and line before
 * passing it to the Android log. Every output depends on debugEnabled, which also decides whether
 * the static initializer creates the log directory and file. With debugEnabled false, info and
 * error do nothing.
 */
package com.lordelix.base.util;

import android.util.Log;

import com.lordelix.base.common.AppConfig;

import java.io.File;
import java.io.IOException;

public final class DebugLog {

    /**
     * Master switch read by the static block and by every log call; with false, no file is touched
     * and nothing is logged.
     */
    private static boolean debugEnabled = false;
    private static String tagPrefix = "com.lordelix";

    private static String logDir = AppConfig.imageDir;
    private static File logFile;

    private static String logFileName = "LordeLixLogs.txt";

    static {
        // Runs once at class load, so changing debugEnabled later does not create the file.
        if (debugEnabled) {

            File dirs = new File(logDir);

            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            logFile = new File(logDir + File.separator + logFileName);

            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes a fixed depth of the current stack. It only names the right caller when invoked
     * straight from info or error, which the logged code calls directly; an extra wrapper layer
     * would shift the reported frame.
     */
    private static StackTraceElement callerElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String formatLocation(StackTraceElement e) {
        // Produces e.g. "com.lordelix:com.lordelix.Foo.bar:42".
        return String.format("%s:%s.%s:%d", tagPrefix, e.getClassName(), e.getMethodName(), e.getLineNumber());
    }

    private static void appendToLogFile(String msg) {
        // writing to the log file is disabled
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, formatLocation(callerElement()) + ">" + msg);

            // callerElement is read again here, from the same depth, so it names the same caller
            // as the Log call above.
            appendToLogFile(tag + "-->" + formatLocation(callerElement()) + ">" + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, formatLocation(callerElement()) + ">" + msg);

            appendToLogFile(tag + "-->" + formatLocation(callerElement()) + ">" + msg);
        }
    }
}
