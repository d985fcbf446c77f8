/*
 * Loads one asset synchronously through the subclass's fetchData, passes the result to the
 * callback, and later releases it through closeData. loadData stores the result in the data field,
 * which cleanup reads, so cleanup closes something only after a successful load. Priority is not
 * consulted and cancel does nothing, because the whole load runs on the calling thread before
 * loadData returns.
 */
package app.ui;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Abstract fetcher that loads an asset from the application's assets directory.
 *
 * @param <T>  The type of data that is being loaded from the asset.
 */
public abstract class AssetDataFetcher<T> implements DataFetcher<T> {
    public static final String TAG = "AssetPathFetcher";
    public final String assetPath;
    public final AssetManager assetManager;
    public T data;

    public AssetDataFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            // The field is assigned before the callback runs, so cleanup can close the value even
            // if the callback keeps using it.
            data = fetchData(assetManager, assetPath);
            callback.onDataReady(data);
        } catch (IOException e) {
            // An IOException from fetchData is reported rather than thrown, and data keeps
            // whatever value it held before.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (data == null) {
            return;
        }
        try {
            // Close failures are swallowed so cleanup never throws.
            closeData(data);
        } catch (IOException e) {
            // Ignored.
        }
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract T fetchData(AssetManager assets, String assetPath) throws IOException;

    public abstract void closeData(T data) throws IOException;
}
