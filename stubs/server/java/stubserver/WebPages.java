// Stand-in backend, the web pages the app's web views open that talk back to the app through its
// JS bridges (window.AppJsInterface: hotPicJumper(json), closePage(); window.handler: reloadPage()):
//   page/chat   the online customer-service page (config customer_service_action): the help topics,
//               "leave a message" (complain_suggest), reload and close.
package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class WebPages {

    private static final Gson GSON = new Gson();

    private WebPages() {
    }

    /** The page, or null if kind is not one of these. */
    static Pages.Result serve(State state, Views views, String kind) {
        if (kind.equals("chat")) {
            StringBuilder b = new StringBuilder("<p>您好，请问有什么可以帮您？</p><ul>");
            for (Map<String, Object> topic : views.hotPics("help_center")) {
                if ("online_service".equals(topic.get("link_type"))) continue;
                b.append("<li>").append(bridge("AppJsInterface.hotPicJumper", GSON.toJson(topic), Json.str(topic.get("title"))))
                        .append("</li>");
            }
            b.append("</ul><p>")
                    .append(bridge("AppJsInterface.hotPicJumper", "{\"link_type\":\"complain_suggest\",\"title\":\"给客服留言\"}", "给客服留言"))
                    .append(" ").append(bridge("handler.reloadPage", null, "刷新"))
                    .append(" ").append(bridge("AppJsInterface.closePage", null, "关闭")).append("</p>");
            return html("在线客服", b.toString());
        }
        return null;
    }

    /** A link whose click calls window.NAME.method(arg) in the app. */
    static String bridge(String call, String arg, String text) {
        String js = "window." + call + "(" + (arg == null ? "" : "'" + arg.replace("\\", "\\\\").replace("'", "\\'") + "'") + ")";
        return "<a href='javascript:void(0)' onclick=\"" + js.replace("&", "&amp;").replace("\"", "&quot;") + "\">"
                + escape(text) + "</a>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Pages.Result html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return new Pages.Result(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }
}
