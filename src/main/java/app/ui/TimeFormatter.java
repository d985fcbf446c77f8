package app.ui;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * Small text checks and formats of the countdowns and search boxes.
 */
public class TimeFormatter {

    /**
     * A count of seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05"; a negative count gives
     * "00:00:00".
     */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Whether the typed text is a web link rather than search words ("https://…", "www.…" or a
     * bare host such as "item.taobao.com/item.htm?id=1").
     */
    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.")
                || Patterns.WEB_URL.matcher(lower).matches();
    }
}
