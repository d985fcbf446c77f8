package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Map of longs to Objects, kept in two parallel arrays sorted by key.
 * Removed entries are only marked and are compacted lazily.
 *
 * @param <E> value type to be used in this map
 */

public class LongSparseMap<E> implements Cloneable {

    /**
     * Marks a removed slot while its key stays in place. It is compared by identity, so it never
     * collides with a stored null. Keys in 0..mSize-1 stay strictly ascending, marked slots
     * included.
     */
    public static final Object DELETED = new Object();
    /**
     * True while at least one slot below mSize holds DELETED. Every index-based method compacts
     * first when it is set.
     */
    public boolean mGarbage = false;
    public long[] mKeys;
    public Object[] mValues;
    public int mSize;



    public LongSparseMap() {
        this(10);
    }

    public LongSparseMap(int initialCapacity) {
        // A capacity of 0 takes the shared empty arrays, so the first put always grows them.
        if (initialCapacity == 0) {
            mKeys = ContainerUtils.EMPTY_LONGS;
            mValues = ContainerUtils.EMPTY_OBJECTS;
        } else {
            int n = ContainerUtils.idealLongArraySize(initialCapacity);
            mKeys = new long[n];
            mValues = new Object[n];
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public LongSparseMap<E> clone() {
        try {
            LongSparseMap<E> clone = (LongSparseMap<E>) super.clone();
            // Both arrays are copied so the clone can change on its own. The values themselves are
            // shared, and DELETED marks and mGarbage carry over.
            clone.mKeys = mKeys.clone();
            clone.mValues = mValues.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    @Nullable
    public E get(long key) {
        return get(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public E get(long key, E valueIfKeyNotFound) {
        int i = ContainerUtils.binarySearch(mKeys, mSize, key);
        // No compaction here. A marked slot still holds its key, so a hit on it must read as
        // absent.
        if (i < 0 || mValues[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) mValues[i];
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    @Deprecated
    public void delete(long key) {
        remove(key);
    }

    public void remove(long key) {
        int i = ContainerUtils.binarySearch(mKeys, mSize, key);
        if (i >= 0) {
            // Removing the same key twice leaves mSize and mGarbage unchanged. The slot is only
            // reclaimed by gc.
            if (mValues[i] != DELETED) {
                mValues[i] = DELETED;
                mGarbage = true;
            }
        }
    }

    public boolean removeIfValue(long key, Object value) {
        // indexOfKey compacts first, so i is a live index that valueAt and removeAt read
        // unchanged. A null value matches a stored null.
        int i = indexOfKey(key);
        if (i >= 0) {
            Object existingValue = valueAt(i);
            if (value == existingValue
                    || (value != null
                    && value.equals(existingValue))) {
                removeAt(i);
                return true;
            }
        }


        return false;
    }

    public boolean replaceIfEquals(long key, E oldValue, E newValue) {
        int index = indexOfKey(key);
        if (index >= 0) {
            final Object curValue = mValues[index];
            if (curValue == oldValue
                    || (oldValue != null
                    && oldValue.equals(curValue))) {
                mValues[index] = newValue;
                return true;
            }
        }
        return false;
    }
    public void removeAt(int index) {
        if (mValues[index] != DELETED) {
            mValues[index] = DELETED;
            mGarbage = true;
        }
    }

    public final void gc() {
        int n = mSize;
        int o = 0;
        long[] keys = mKeys;
        Object[] values = mValues;

        // Stable compaction that keeps key order. Example: keys [1,2,3] with values [a,DELETED,c]
        // become keys [1,3] and values [a,c], with mSize 2. Vacated value slots are nulled so
        // their objects can be collected. Keys past mSize are left as they are.
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        mGarbage = false;
        mSize = o;
    }

    public void putAll(@NonNull LongSparseMap<? extends E> from) {
        // from.size() compacts the source first, so keyAt and valueAt walk live entries only.
        // insert is used because the source keys need not be above this map's largest key.
        int N = from.size();
        for (int i = 0; i < N; i++) {
            insert(from.keyAt(i), from.valueAt(i));
        }
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void put(long key, E value) {
        int i = mSize;
        // Only a key above the last stored key can be appended. An equal key must replace in
        // place, so it goes through insert.
        if (i != 0 && key <= mKeys[i - 1]) {
            insert(key, value);
            return;
        }

        // Compaction waits until the arrays are full, so most appends stay O(1).
        if (mGarbage && i >= mKeys.length) {
            gc();

            // The size may have changed.
            i = mSize;
        }

        if (i >= mKeys.length) {
            int n = ContainerUtils.idealLongArraySize(i + 1);

            long[] nkeys = new long[n];
            Object[] nvalues = new Object[n];

            // The grown arrays keep the old contents at the same indices.
            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

            mKeys = nkeys;
            mValues = nvalues;
        }

        mKeys[i] = key;
        mValues[i] = value;
        mSize = i + 1;
    }

    public void insert(long key, E value) {
        int i = ContainerUtils.binarySearch(mKeys, mSize, key);
        if (i >= 0) {
            mValues[i] = value;
        } else {
            i = ~i;
            // Reusing a marked slot at the insertion point keeps order. Its key is above the new
            // key, and the slot before it holds a lower key.
            if (i < mSize && mValues[i] == DELETED) {
                mKeys[i] = key;
                mValues[i] = value;
                return;
            }

            // Compaction happens only when out of room. gc shifts entries down, so the insertion
            // point found before is stale.
            if (mGarbage && mSize >= mKeys.length) {
                gc();
                // Search again because indices may have changed.
                i = ~ContainerUtils.binarySearch(mKeys, mSize, key);
            }

            if (mSize >= mKeys.length) {
                int n = ContainerUtils.idealLongArraySize(mSize + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            // Shifts the tail right one slot to open index i.
            if (mSize - i != 0) {
                System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
            }

            mKeys[i] = key;
            mValues[i] = value;
            mSize++;
        }
    }

    @Nullable
    public E putIfAbsent(long key, E value) {
        // A key mapped to null counts as absent here and is overwritten. The return value is null
        // in both cases.
        final E mapValue = get(key);
        if (mapValue == null) {
            insert(key, value);
        }

        return mapValue;
    }

    /**
     * Returns the number of key-value mappings that this map
     * currently stores.
     */
    public int size() {
        // Compacting before reading keeps mSize equal to the number of live entries.
        if (mGarbage) {
            gc();
        }
        return mSize;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * map stores.
     * <p>
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public long keyAt(int index) {
        // Indices count live entries only, so compaction must happen before the lookup.
        if (mGarbage) {
            gc();
        }

        return mKeys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * map stores.
     * <p>
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public E valueAt(int index) {
        if (mGarbage) {
            gc();
        }

        return (E) mValues[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, sets a new
     * value for the <code>index</code>th key-value mapping that this
     * map stores.
     */
    public void setValueAt(int index, E value) {
        if (mGarbage) {
            gc();
        }

        mValues[index] = value;
    }

    /**
     * Returns the index for which {@link #keyAt} would return the
     * specified key, or a negative number if the specified
     * key is not mapped.
     */
    public int indexOfKey(long key) {
        if (mGarbage) {
            gc();
        }

        return ContainerUtils.binarySearch(mKeys, mSize, key);
    }

    /**
     * Returns an index for which {@link #valueAt} would return the
     * specified key, or a negative number if no keys map to the
     * specified value.
     * Beware that this is a linear search, unlike lookups by key,
     * and that multiple keys can map to the same value and this will
     * find only one of them.
     * Note also that unlike most collections' {@code indexOf} methods,
     * this method compares values using {@code ==} rather than {@code equals}.
     */
    public int indexOfValue(E value) {
        if (mGarbage) {
            gc();
        }

        for (int i = 0; i < mSize; i++)
            if (mValues[i] == value)
                return i;
        return -1;
    }

    /**
     * Removes all key-value mappings from this map.
     */
    public void clear() {
        int n = mSize;
        Object[] values = mValues;

        // Only values are nulled, to drop their references. Keys past mSize are never read.
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        mSize = 0;
        mGarbage = false;
    }

    /**
     * Returns true if the key exists in the array. This is equivalent to
     * {@link #indexOfKey(long)} >= 0.
     */
    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Returns true if the value exists in the array. This is equivalent to
     * {@link #indexOfValue(Object)} >= 0.
     */
    public boolean containsValue(E value) {
        return indexOfValue(value) >= 0;
    }

    /**
     * Returns {@code true} if the array size {@link #size()} is 0.
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Returns a string containing a concise, human-readable description
     * of this map.
     *
     * @return a printable representation for this object.
     */
    @Override
    public String toString() {
        // size() compacts first, so mSize and the index loop below see only live entries.
        if (size() <= 0) {
            return "{}";
        }
        // Capacity guess of 28 characters per entry.
        StringBuilder buffer = new StringBuilder(mSize * 28);
        buffer.append('{');
        for (int i = 0; i < mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map holding itself prints a placeholder instead of recursing without end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    @Nullable
    public E replace(long key, E value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            // Returns null both when the key is absent and when the old value was null. An absent
            // key is not added.
            Object old = mValues[index];
            mValues[index] = value;
            return (E) old;
        } else {
            return null;
        }
    }

}
