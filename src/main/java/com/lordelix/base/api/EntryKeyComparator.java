/*
 * Orders map entries by their String keys using compareTo, so uppercase letters sort before
 * lowercase. Every compared object must be a Map.Entry with String keys, or the cast fails.
 */
package com.lordelix.base.api;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((Map.Entry<String, String>) o1, (Map.Entry<String, String>) o2);
    }

    public int compareEntries(Map.Entry<String, String> entry1,
                              Map.Entry<String, String> entry2) {
        return (entry1.getKey()).compareTo(entry2.getKey());
    }
}
