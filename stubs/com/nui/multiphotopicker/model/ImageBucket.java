// Stand-in for multiphotopicker's ImageBucket (com.nui.multiphotopicker, a local module no registry serves):
// one gallery folder and its pictures.
package com.nui.multiphotopicker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucket implements Serializable {
    private static final long serialVersionUID = 1L;

    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();
}
