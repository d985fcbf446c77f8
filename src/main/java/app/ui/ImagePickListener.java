/*
 * Callbacks reporting a picked ImageItem and a changed position index.
 */
package app.ui;

import com.nui.multiphotopicker.model.ImageItem;

public interface ImagePickListener {
    void onImagePicked(ImageItem imageItem);
    void onPositionChanged(int positionChanged);
}
