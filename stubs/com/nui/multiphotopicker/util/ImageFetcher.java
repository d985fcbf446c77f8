// Stand-in for multiphotopicker's ImageFetcher (com.nui.multiphotopicker, a local module no registry serves):
// reads the device's pictures from MediaStore, grouped by folder.
package com.nui.multiphotopicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.nui.multiphotopicker.model.ImageBucket;
import com.nui.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageFetcher {
    private static ImageFetcher instance;

    private final Context context;
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    private boolean loaded = false;

    private ImageFetcher(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    /**
     * The folders with their pictures; refresh reads MediaStore again instead of using the last result.
     */
    public synchronized List<ImageBucket> loadBuckets(boolean refresh) {
        if (refresh || !loaded) {
            buckets.clear();
            readImages();
            loaded = true;
        }
        return new ArrayList<>(buckets.values());
    }

    private Map<String, String> readThumbnails(ContentResolver resolver) {
        Map<String, String> thumbnails = new HashMap<>();
        String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            return thumbnails;
        }
        try {
            while (cursor.moveToNext()) {
                thumbnails.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return thumbnails;
    }

    private void readImages() {
        ContentResolver resolver = context.getContentResolver();
        Map<String, String> thumbnails = readThumbnails(resolver);
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String bucketId = cursor.getString(1);
                String path = cursor.getString(3);
                if (path == null) {
                    continue;
                }
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(2);
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = id;
                item.sourcePath = path;
                item.thumbnailPath = thumbnails.get(id);
                bucket.imageList.add(item);
                bucket.count++;
            }
        } finally {
            cursor.close();
        }
    }
}
