/*
 * Contract for a cache of files keyed by CacheKey: get may return null, put takes a Writer whose
 * write receives a File and reports success as a boolean, and Factory.build may also return null.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public abstract interface DiskCache
{
  @Nullable
  public abstract File get(CacheKey paramCacheKey);

  public abstract void put(CacheKey paramCacheKey, DiskCache.Writer paramWriter);

  public abstract void delete(CacheKey paramCacheKey);

  public abstract void clear();

  public static abstract interface Writer
  {
    public abstract boolean write(@NonNull File paramFile);
  }

  public static abstract interface Factory
  {
    public static final String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";
    public static final int DEFAULT_DISK_CACHE_SIZE = 262144000;

    @Nullable
    public abstract DiskCache build();
  }
}
