/*
 * Static logging entry points. Every log, trace and flush method here does nothing, and logTrace
 * always returns -1. Only truncate has an effect: it caps strings against MAX_LENGTH.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicInteger;

public final class Log2 {
    public static final boolean DEBUG_ENABLED = false;
    public static final int MAX_LENGTH = 127;
    public static final AtomicInteger counter = null;

    public static void logWithCode(String msg, int code) {
    }

    public static void logDebug(String msg) {
    }

    public static int logTrace(String msg) {
        return -1;
    }

    public static void logInfo(String tag, Object id) {
    }

    public static void logWarning(String tag, Object id, Object key) {
    }

    public static void logError(String tag, Object id, Object key, Object extra) {
    }

    public static void flush() {
    }

    /**
     * A string longer than 127 characters comes back as its first 126, so a 200-character message
     * yields 126. Strings of 127 or fewer are returned unchanged, and null throws
     * NullPointerException.
     */
    public static String truncate(String value) {
        if (value.length() > MAX_LENGTH) {
            return value.substring(0, MAX_LENGTH - 1);
        }
        return value;
    }

}
