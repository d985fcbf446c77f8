package app.ui;

import android.text.TextUtils;

import com.lordelix.base.model.CustomCookieBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads one Set-Cookie header value, e.g. "sid=abc; Path=/; Domain=.example.com; Max-Age=60".
 * Max-Age is turned into an Expires date (RFC 1123, GMT), and wins over Expires as in browsers.
 * Returns null when the first part has no '='.
 */
public class CookieParser {

    private CookieParser() {
    }

    public static CustomCookieBean parse(String setCookie) {
        if (TextUtils.isEmpty(setCookie)) {
            return null;
        }
        String[] parts = setCookie.split(";");
        int eq = parts[0].indexOf('=');
        if (eq <= 0) {
            return null;
        }
        CustomCookieBean cookie = new CustomCookieBean();
        cookie.name = parts[0].substring(0, eq).trim();
        cookie.value = parts[0].substring(eq + 1).trim();
        cookie.domain = "";
        cookie.path = "/";
        cookie.expires = "";
        String maxAge = null;
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i].trim();
            int at = part.indexOf('=');
            String key = (at < 0 ? part : part.substring(0, at)).trim().toLowerCase(Locale.US);
            String value = at < 0 ? "" : part.substring(at + 1).trim();
            if (key.equals("domain")) {
                cookie.domain = value.startsWith(".") ? value.substring(1) : value;
            } else if (key.equals("path")) {
                cookie.path = value;
            } else if (key.equals("expires")) {
                cookie.expires = value;
            } else if (key.equals("max-age")) {
                maxAge = value;
            }
        }
        if (maxAge != null) {
            try {
                long seconds = Long.parseLong(maxAge);
                cookie.expires = format(new Date(System.currentTimeMillis() + seconds * 1000));
            } catch (NumberFormatException e) {
                // An unreadable Max-Age is ignored.
            }
        }
        return cookie;
    }

    /**
     * The expiry time in epoch milliseconds, or -1 for a session cookie or an unreadable date.
     */
    static long expiresAt(CustomCookieBean cookie) {
        if (cookie == null || TextUtils.isEmpty(cookie.expires)) {
            return -1;
        }
        String[] patterns = {"EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yyyy HH:mm:ss zzz", "EEE, dd-MMM-yy HH:mm:ss zzz"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                return format.parse(cookie.expires).getTime();
            } catch (Exception e) {
                // Tries the next spelling.
            }
        }
        return -1;
    }

    private static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
