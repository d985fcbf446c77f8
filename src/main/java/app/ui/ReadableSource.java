/*
 * Declares reading into a caller-supplied byte array and a hasMore query.
 */
package app.ui;

public interface ReadableSource {
    public abstract int read(byte[] target) ;

    public abstract boolean hasMore();
}
