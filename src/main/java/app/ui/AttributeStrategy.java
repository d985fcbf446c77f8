/*
 * Pools Bitmaps by exact width, height and config. put and get both turn those three attributes
 * into a Key taken from the KeyPool, and use it to store into or look up in the GroupedMap;
 * removeLast is left entirely to the map. Keys are reused objects, so a Key is only meaningful
 * between init and the point where it is offered back to its pool. The describe helpers give every
 * key and bitmap the same text form, for logging and toString.
 */
package app.ui;

import android.graphics.Bitmap;

import androidx.annotation.VisibleForTesting;

public class AttributeStrategy implements SizeStrategy {

    public final KeyPool keyPool = new KeyPool();
    public final GroupedMap<Key, Bitmap> groupedMap = new GroupedMap<>();

    @Override
    public void put(Bitmap bitmap) {
        // The key comes from the pool rather than from new, so repeated puts reuse Key objects
        // instead of allocating one per bitmap.
        Key key = keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        groupedMap.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // Lookup needs an exact match of all three attributes; a 100x100 ARGB_8888 request never
        // returns a 200x200 or RGB_565 bitmap.
        Key key = keyPool.get(width, height, config);

        return groupedMap.get(key);
    }

    @Override
    public Bitmap removeLast() {
        return groupedMap.removeLast();
    }

    @Override
    public int getBitmapSize(Bitmap bitmap) {
        return ye4.h(bitmap);
    }

    @Override
    public String getBitmapKey(Bitmap bitmap) {
        return describeBitmap(bitmap);
    }

    @Override
    public String createKey(int w, int h, Bitmap.Config config) {
        return describe(w, h, config);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + groupedMap;
    }

    public static String describeBitmap(Bitmap bitmap) {
        return describe(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * For example, 100, 50 and ARGB_8888 give "[100x50], ARGB_8888".
     */
    public static String describe(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    @VisibleForTesting
    public static class KeyPool extends ObjectPool<Key> {
        public Key get(int width, int height, Bitmap.Config config) {
            // obtain may hand back a used Key, so init must overwrite all three fields before the
            // key is compared or hashed.
            Key result = obtain();
            result.init(width, height, config);
            return result;
        }

        @Override
        public Key create() {
            return new Key(this);
        }
    }

    @VisibleForTesting
    public static class Key implements Poolable {
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        @Override
        public void offer() {
            pool.release(this);
        }

        public void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                // config is compared with ==, which is enough because Bitmap.Config is an enum;
                // two null configs are equal.
                return width == other.width && height == other.height && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // For example, width 10, height 20 and a null config give 10*31+20 = 330.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return describe(width, height, config);
        }
    }
}
