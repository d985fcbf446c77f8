package app.ui;

/**
 * Progress of a file download (ApkFileVerifier.download / downloadFile).
 */
public abstract class DownloadCallback {

    public void onStart() {
    }

    /**
     * The file is complete at path.
     */
    public abstract void onSuccess(String path);

    public void onFailure(String message) {
    }
}
