package app.ui;

/**
 * A screen that takes or picks a photo and is handed the photo's file path.
 */
public interface PhotoResultListener {

    void onPhotoFilePathReceived(String photoFilePath);
}
