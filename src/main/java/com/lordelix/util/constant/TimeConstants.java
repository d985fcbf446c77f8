/*
 * Millisecond counts for common time units, plus a source-retention marker annotation.
 */
package com.lordelix.util.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeConstants {

    public static final int MSEC = 1;
    public static final int SEC  = 1000;
    public static final int MIN  = 60000;
    public static final int HOUR = 3600000;
    /**
     * Fits in an int, but 25 * DAY (2,160,000,000) overflows, so such products need long
     * arithmetic.
     */
    public static final int DAY  = 86400000;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}
