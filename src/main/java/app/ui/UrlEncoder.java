package app.ui;

import android.net.Uri;

/**
 * Makes a link safe to load: characters a URL cannot carry as they are (spaces, Chinese text)
 * are percent-encoded, while the URL's own structure and existing escapes stay as they are.
 */
public final class UrlEncoder {

    private static final String URL_CHARS = ":/?#[]@!$&'()*+,;=-._~%";

    /**
     * "https://a.example/s?q=手机 壳" becomes "https://a.example/s?q=%E6%89%8B%E6%9C%BA%20%E5%A3%B3".
     * Null gives null.
     */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        return Uri.encode(url, URL_CHARS);
    }

    /**
     * Percent-escapes back to text (UTF-8). Null gives null.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        return Uri.decode(text);
    }
}
