/*
 * Data-binding mapper that declares no layouts of its own. getBinding and getBindingForViews
 * always return null, getLayoutId gives 0 for every name because its map is empty, and the only id
 * with a name is 0, mapped to "_all". getDependencies lists the base-adapters mapper.
 */
package com.lordelix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.BindingComponent;
import common.BindingMapper;

public class DataBinderMapperImpl extends BindingMapper
{
    /**
     * Nothing is ever put into this array, and SparseIntArray.get returns 0 for a missing key. So
     * the positive-value tag checks in getBinding and getBindingForViews do not throw while it
     * stays empty.
     */
    public static final SparseIntArray emptyIntArray;

    @Override
    public List<BindingMapper> getDependencies() {
        // A new list holding one mapper is built on every call.
        final ArrayList<BindingMapper> list = new ArrayList<BindingMapper>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    @Override
    public String getNameForId(final int n) {
        // SparseArray.get returns null for a missing key, so every id except 0 gives null.
        return IdToNameMap.names.get(n);
    }

    @Override
    public ViewDataBinding getBinding(final BindingComponent component, final View view, final int n) {
        if (DataBinderMapperImpl.emptyIntArray.get(n) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getBindingForViews(final BindingComponent component, final View[] array, final int n) {
        // Only the first view's tag is checked. A null or empty array skips the check, and null is
        // returned either way.
        if (array != null && array.length != 0 && DataBinderMapperImpl.emptyIntArray.get(n) > 0 && array[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(final String s) {
        // A null name and an unknown name both give 0. Since entries is empty, every name gives 0.
        if (s == null) {
            return 0;
        }
        final Integer n = NameToIdMap.entries.get(s);
        if (n != null) {
            return (int)n;
        }
        return 0;
    }

    static {
        emptyIntArray = new SparseIntArray(0);
    }

    /**
     * Holds the single id-to-name entry, filled once when the class loads.
     */
    public static class IdToNameMap
    {
        public static final SparseArray<String> names;

        static {
            (names = new SparseArray<String>(1)).put(0, "_all");
        }
    }

    /**
     * Map from layout name to id, created empty with capacity 0.
     */
    public static class NameToIdMap
    {
        public static final HashMap<String, Integer> entries;

        static {
            entries = new HashMap<String, Integer>(0);
        }
    }
}
