// Stand-in backend, counters: record_url (the record_url of every HotPic this server hands out,
// .../record_url/id/KEY for a click and .../record_url/id/KEY/type/display for a shown ad) and
// log_ad_hits (id, position of a list banner).
package stubserver;

import java.util.Map;

final class TrackEndpoints {

    private TrackEndpoints() {
    }

    static void register(StubServer s) {
        s.on("record_url", c -> recordUrl(s.state(), c));
        s.on("log_ad_hits", c -> {
            String id = c.str("id");
            boolean known = false;
            for (Map<String, Object> p : s.state().hotpics) known |= id.equals(p.get("id"));
            if (!known) throw Call.fail("广告不存在");
            s.state().adHits.merge(id, 1, Integer::sum);
            return "";
        });
    }

    static Object recordUrl(State st, Call c) {
        String key = c.pathParams.containsKey("id") ? c.pathParams.get("id") : c.str("id");
        boolean known = false;
        for (Map<String, Object> p : st.hotpics) known |= key.equals(p.get("key"));
        for (Map<String, Object> p : st.pushes) known |= key.equals(p.get("key"));
        if (!known) throw Call.fail("广告不存在");
        State.Hits hits = st.hotPicHits.computeIfAbsent(key, k -> new State.Hits());
        if ("display".equals(c.pathParams.get("type"))) hits.displays++;
        else hits.clicks++;
        return "";
    }
}
