// Stand-in backend: one parsed request to the stub server (form fields, path parameters, cookies,
// the signed-in user) plus what the handler adds to the reply (info text, cookies).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Call {

    /** Thrown by a handler to answer a failure envelope: status 0, the given info and data. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Object data;

        Fail(String info, Object data) {
            super(info);
            this.data = data;
        }
    }

    public final String method;
    public final String path;
    public final String endpoint;
    /** Query and form fields (form wins); never null values. */
    public final Map<String, String> fields;
    /** Key/value pairs after the endpoint name in the path, e.g. .../record_url/id/5/type/display. */
    public final Map<String, String> pathParams;
    public final Map<String, String> cookies;
    public final String userAgent;

    /** The signed-in user (from gh_session_key or the session cookie); handlers may change it. */
    public State.User user;
    public String sessionKey;
    /** Uploaded files of a multipart request, by part name (img1, img2 ...). */
    public final Map<String, byte[]> files = new java.util.LinkedHashMap<>();

    /** Reply extras; vars, when a handler sets them, replace the user's vars as the reply ends. */
    String info = "";
    Object vars;
    final List<String> setCookies = new ArrayList<>();

    Call(String method, String path, String endpoint, Map<String, String> fields,
         Map<String, String> pathParams, Map<String, String> cookies, String userAgent) {
        this.method = method;
        this.path = path;
        this.endpoint = endpoint;
        this.fields = fields;
        this.pathParams = pathParams;
        this.cookies = cookies;
        this.userAgent = userAgent;
    }

    public String str(String key) {
        String v = fields.get(key);
        return v == null ? "" : v.trim();
    }

    public boolean has(String key) {
        return !str(key).isEmpty();
    }

    public int num(String key, int def) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long longNum(String key, long def) {
        try {
            return Long.parseLong(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** page_index, 1-based. */
    public int pageIndex() {
        return Math.max(1, num("page_index", 1));
    }

    public int pageRows(int def) {
        int n = num("page_rows", def);
        return n > 0 ? Math.min(n, 200) : def;
    }

    public void info(String text) {
        info = text;
    }

    public State.User requireUser() {
        if (user == null) throw fail(StubServer.NOT_LOGGED_IN);
        return user;
    }

    public static Fail fail(String info) {
        return new Fail(info, "");
    }

    public static Fail fail(String info, Object data) {
        return new Fail(info, data);
    }
}
