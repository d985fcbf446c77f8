/*
 * Abstract download job: subclasses implement download, which takes a URL, an output stream and a
 * DownloadFetcher callback and returns a long. The context, the timeout in milliseconds and the
 * target width and height are plain mutable fields with getters and setters and no checks, so zero
 * or negative values pass through unchanged.
 */
package app.ui;

import android.content.Context;

import java.io.OutputStream;

public abstract class ImageDownloadTask {

    public Context context;
    public long timeoutMillis;
    public int width;
    public int height;
    public abstract long download(String url, OutputStream outputStream, DownloadFetcher.Callback<?> callback);

    public Context getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public void setTimeoutMillis(long timeoutMillis){
        this.timeoutMillis = timeoutMillis;
    }

public  long getTimeoutMillis(){
    return timeoutMillis;
}

    public int getHeight() {
        return height;
    }

    public void setContext(Context context){
        this.context = context;
    }
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;

    }




}
