// Stand-in for multiphotopicker's ImageItem (com.nui.multiphotopicker, a local module no registry serves):
// one picture of the gallery, or one of the app's extra grid tiles (add button, order entry).
package com.nui.multiphotopicker.model;

import android.net.Uri;

import java.io.Serializable;

public class ImageItem implements Serializable, Comparable<ImageItem> {
    private static final long serialVersionUID = 1L;

    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
    public boolean isChecked = false;
    public boolean isShowAddBtn = false;
    public boolean isOrderItem = false;
    public boolean orderSelected = false;
    /**
     * Not serialisable, so it stays behind when the item is passed on in an Intent.
     */
    public transient Uri imageUri;

    /**
     * Newest first: a larger media id was stored later. Items without a numeric id go last.
     */
    @Override
    public int compareTo(ImageItem other) {
        long mine = idValue(imageId);
        long theirs = idValue(other.imageId);
        return Long.compare(theirs, mine);
    }

    private static long idValue(String id) {
        try {
            return id == null ? Long.MIN_VALUE : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
}
