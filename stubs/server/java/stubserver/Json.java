// Stand-in backend: small helpers to build reply objects, paging and money texts.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private Json() {
    }

    /** An ordered object from key/value pairs; null values are left out (the app sees them absent). */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** PageInfoBean {totalRows,totalPages,listRows,nowPage}. */
    static Map<String, Object> page(int totalRows, int pageIndex, int rows) {
        int pages = rows <= 0 ? 0 : (totalRows + rows - 1) / rows;
        return obj("totalRows", totalRows, "totalPages", pages, "listRows", rows, "nowPage", pageIndex);
    }

    /** Rows of page pageIndex (1-based) of the given size; empty past the end. */
    static <T> List<T> slice(List<T> all, int pageIndex, int rows) {
        int from = (pageIndex - 1) * rows;
        if (from >= all.size() || from < 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    /** A price as the shops print it: "129", "89.9", "12.5". */
    static String price(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A balance with two decimals: "128.50". */
    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
