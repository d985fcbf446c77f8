// Stand-in for com.zq.qk.utils.ListUtil (a local module no registry serves).
package com.zq.qk.utils;

import java.util.List;

public class ListUtil {

    /**
     * Inserts all of source into target at index; a negative or too large index appends. A null
     * source adds nothing.
     */
    public static <T> void insertAll(List<T> target, List<? extends T> source, int index) {
        if (target == null || source == null) {
            return;
        }
        if (index < 0 || index > target.size()) {
            target.addAll(source);
        } else {
            target.addAll(index, source);
        }
    }
}
