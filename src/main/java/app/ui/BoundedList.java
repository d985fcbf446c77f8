/*
 * Wraps a List as a ListSource, handing the count, item lookup and indexOf straight to the list.
 */
package app.ui;

import java.util.List;

public class BoundedList<T> implements ListSource {
    /**
     * Used by the one-argument constructor; the value is stored but nothing in this class reads
     * it.
     */
    public static final int DEFAULT_PAGE_SIZE = 4;
    public List<T> items;
    public int pageSize;

    public BoundedList(List<T> items) {
        this(items, DEFAULT_PAGE_SIZE);
    }

    public BoundedList(List<T> items, int pageSize) {
        this.items = items;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index, negative or at or past the end, yields an empty string instead of
        // throwing.
        if (index < 0 || index >= items.size()) {
            return "";
        }
        return items.get(index);
    }

    @Override
    public int indexOf(Object obj) {
        return items.indexOf(obj);
    }

}
