// Stand-in backend, what the app's web views and image loaders open on this server:
//   static/img/NAME.png   the placeholder picture (every picture URL the server hands out)
//   page/goods/ID         a goods page (rebate link target), page/coupon/ID its coupon
//   page/shop/ID          a mall's page
//   page/notice/ART_ID    an announcement
//   page/doc/NAME         policy, contract, invite and other documents from the seed
//   page/go?shop_id=&goods_id=&uid=   the tracked rebate link: records the click, redirects
//   page/chat ...         the pages that call the app's JS bridges (WebPages)
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static stubserver.Json.obj;
import static stubserver.Json.price;

final class Pages {

    static final class Result {
        final int status;
        final String contentType;
        final byte[] body;
        final String location;

        Result(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }
    }

    private final State state;
    private final Views views;
    private final byte[] placeholder;

    Pages(State state, Views views) {
        this.state = state;
        this.views = views;
        try (InputStream in = Pages.class.getResourceAsStream("/stubserver/placeholder.png")) {
            if (in == null) throw new IllegalStateException("placeholder.png not on class path");
            this.placeholder = in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The web HotPic leading to a goods page, else to a shop page. */
    static Map<String, Object> target(Views v, State.Shop shop, State.Goods g, String uid) {
        String suffix = uid == null ? "" : "?uid=" + uid;
        String url = g != null ? v.url("page/goods/" + g.id + suffix) : v.url("page/shop/" + shop.shop_id + suffix);
        return obj("link_type", "web", "title", g != null ? g.title : shop.shop_name, "url", url,
                "shop_id", shop == null ? null : shop.shop_id);
    }

    Result serve(String[] segs, Map<String, String> fields, Map<String, String> cookies, String userAgent) {
        String path = String.join("/", segs);
        state.pageHits.merge(path, 1, Integer::sum);
        if (segs[0].equals("static")) {
            return path.endsWith(".png") ? new Result(200, "image/png", placeholder, null) : notFound();
        }
        String kind = segs.length > 1 ? segs[1] : "";
        String id = segs.length > 2 ? segs[2] : "";
        switch (kind) {
            case "goods": {
                State.Goods g = state.goods(id);
                if (g == null) return notFound();
                State.Shop shop = state.shop(g.shop_id);
                return html(g.title, "<img src='" + views.url(g.img) + "'>"
                        + p(g.title) + p("店铺：" + Json.str(g.store_title))
                        + p("原价 ¥" + price(g.price_original) + "，现价 ¥" + price(g.price_now)
                        + (g.coupon_price > 0 ? "，券 ¥" + price(g.coupon_price) : "")
                        + "，到手 ¥" + price(g.handPrice()))
                        + p("下单返 ¥" + price(g.member_rebate))
                        + (shop == null ? "" : p("商家：" + shop.shop_name)));
            }
            case "coupon": {
                State.Goods g = state.goods(id);
                if (g == null || g.coupon_price <= 0) return notFound();
                return html("领取优惠券", p(g.title) + p("优惠券 ¥" + price(g.coupon_price))
                        + "<p><a href='" + views.goodsPage(g) + "'>领券后购买</a></p>");
            }
            case "shop": {
                State.Shop shop = state.shop(id);
                if (shop == null) return notFound();
                return html(shop.shop_name, "<img src='" + views.url(shop.img) + "'>" + p(shop.shop_name)
                        + p(shop.rebate_number) + p(Json.str(shop.rebate_will_be_desc)));
            }
            case "notice": {
                for (State.Notice n : state.notices) {
                    if (n.art_id.equals(id)) return html(n.title, p(Views.date(n.pub_time, "yyyy-MM-dd")) + p(n.body));
                }
                return notFound();
            }
            case "sync_login": {
                String page = LoginEndpoints.syncLoginPage(state, id);
                return page == null ? notFound() : new Result(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
            }
            case "doc": {
                Map<String, String> doc = state.docs.get(id);
                return doc == null ? notFound() : html(doc.get("title"), p(doc.get("body")));
            }
            case "go": {
                State.Shop shop = state.shop(fields.get("shop_id"));
                State.Goods g = state.goods(fields.get("goods_id"));
                if (shop == null && g == null) return notFound();
                if (shop == null) shop = state.shop(g.shop_id);
                String uid = fields.get("uid");
                if (uid == null) {
                    State.User u = state.userBySession(cookies.get(StubServer.SESSION_COOKIE));
                    uid = u == null ? null : u.uid;
                }
                state.recordClick(uid, shop == null ? null : shop.shop_id, g == null ? null : g.id, "web", userAgent);
                String to = (String) target(views, shop, g, uid).get("url");
                return new Result(302, "text/html; charset=utf-8", new byte[0], to);
            }
            default: {
                Result web = WebPages.serve(state, views, kind);
                return web != null ? web : notFound();
            }
        }
    }

    private static String p(String text) {
        return "<p>" + escape(text) + "</p>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    private static Result html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return new Result(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Result notFound() {
        return new Result(404, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><body><h1>404</h1></body></html>".getBytes(StandardCharsets.UTF_8), null);
    }
}
