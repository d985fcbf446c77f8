package app.ui;

import android.text.TextUtils;

import com.lordelix.base.model.CustomCookieBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.lordelix.base.common.PrefsUtil;

/**
 * The cookies HttpHelper keeps from Set-Cookie replies and sends back by host. They are stored as a
 * JSON array under the SharedPrefs key "custom_cookies", so they outlive the process; clear()
 * forgets them all (used when the server environment changes). A cookie with the same name, domain
 * and path replaces the stored one; an expired one removes it.
 */
public class CacheCleaner {
    private static final String PREFS_KEY = "custom_cookies";
    private static ArrayList<CustomCookieBean> cookies;

    private CacheCleaner() {
    }

    public static synchronized void saveCookie(CustomCookieBean cookie) {
        if (cookie == null || TextUtils.isEmpty(cookie.name)) {
            return;
        }
        List<CustomCookieBean> all = load();
        for (Iterator<CustomCookieBean> it = all.iterator(); it.hasNext(); ) {
            CustomCookieBean old = it.next();
            if (cookie.name.equals(old.name) && same(cookie.domain, old.domain) && same(cookie.path, old.path)) {
                it.remove();
            }
        }
        long expires = CookieParser.expiresAt(cookie);
        if (expires < 0 || expires > System.currentTimeMillis()) {
            all.add(cookie);
        }
        store();
    }

    /**
     * The live cookies for host: those whose domain is the host or a parent of it, and those stored
     * without a domain.
     */
    public static synchronized List<CustomCookieBean> getCookies(String host) {
        List<CustomCookieBean> result = new ArrayList<>();
        boolean expired = false;
        long now = System.currentTimeMillis();
        for (Iterator<CustomCookieBean> it = load().iterator(); it.hasNext(); ) {
            CustomCookieBean cookie = it.next();
            long expires = CookieParser.expiresAt(cookie);
            if (expires >= 0 && expires <= now) {
                it.remove();
                expired = true;
            } else if (matches(cookie.domain, host)) {
                result.add(cookie);
            }
        }
        if (expired) {
            store();
        }
        return result;
    }

    public static synchronized void clear() {
        cookies = new ArrayList<>();
        PrefsUtil.putString(PREFS_KEY, "");
    }

    private static List<CustomCookieBean> load() {
        if (cookies == null) {
            cookies = new ArrayList<>();
            ArrayList<CustomCookieBean> saved = CustomCookieBean.jsonToArray(PrefsUtil.getString(PREFS_KEY));
            if (saved != null) {
                for (CustomCookieBean cookie : saved) {
                    if (cookie != null && !TextUtils.isEmpty(cookie.name)) {
                        cookies.add(cookie);
                    }
                }
            }
        }
        return cookies;
    }

    private static void store() {
        PrefsUtil.putString(PREFS_KEY, new Gson().toJson(cookies));
    }

    private static boolean matches(String domain, String host) {
        if (TextUtils.isEmpty(domain) || host == null) {
            return true;
        }
        String h = host.toLowerCase();
        String d = domain.toLowerCase();
        return h.equals(d) || h.endsWith("." + d);
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }
}
