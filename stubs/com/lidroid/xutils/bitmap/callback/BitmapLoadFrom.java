// Stand-in for xUtils 2's BitmapLoadFrom (com.lidroid.xutils.bitmap.callback, served by no registry).
// Where a displayed bitmap came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
