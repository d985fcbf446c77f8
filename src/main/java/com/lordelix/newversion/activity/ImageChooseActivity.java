/*
 * Lets the user pick up to maxCount gallery images from a grid, or take one with the camera, and
 * then passes the chosen list to an edit screen, or to a phone-change step when a stored
 * preference asks for it. onCreate binds the views and reads the limit from the intent. init then
 * builds the adapter, and loadImages fills imageItems from ImageFetcher buckets, sorts them and
 * puts a placeholder at index 0 that acts as the camera tile. Selection is held twice:
 * selectedImageMap, keyed by imageId, gives the count and lookups, and selectedImageList keeps the
 * order in which images were picked. The adapter listener keeps both in step with each item's
 * isSelected flag. A capture writes to a cache file whose path waits in photoPath until
 * onActivityResult turns it into a selected item.
 */
package com.lordelix.newversion.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lordelix.R;
import com.lordelix.activity.personalCenter.ModifyPhoneStep3Activity;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.SystemConfigBean;
import com.nui.multiphotopicker.model.ImageBucket;
import com.nui.multiphotopicker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ui.ConfigManager;
import app.ui.ImageAdapter;
import com.nui.multiphotopicker.util.ImageFetcher;
import app.ui.PermissionCallback;
import app.ui.PermissionUtil;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;

public class ImageChooseActivity extends BaseAppCompatActivity {
    /**
     * Request codes checked in onRequestPermissionsResult; REQUEST_CAMERA_PERMISSION is the one
     * requestCameraPermission sends.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 1;
    public static final int REQUEST_CAMERA_PERMISSION = 3;
    public GridView gridView;
    /**
     * Request code for the camera intent; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int REQUEST_TAKE_PHOTO = 0;
    /**
     * Selection limit; defaults to 9 and is replaced in onCreate by the maxPicCount extra.
     */
    public int maxCount = 9;
    public ImageAdapter imageAdapter;
    public List<ImageBucket> buckets = new ArrayList<ImageBucket>();
    /**
     * Grid data: index 0 is the add-button placeholder and the rest are the sorted gallery images.
     */
    public List<ImageItem> imageItems = new ArrayList<ImageItem>();
    /**
     * Its size is the selected count used both for the limit check and for the done label.
     */
    public HashMap<String, ImageItem> selectedImageMap = new HashMap<String, ImageItem>();
    /**
     * Same selection in the order it was made, so the last entry is the most recent pick; it is
     * the list handed to the next screen.
     */
    public ArrayList<ImageItem> selectedImageList = new ArrayList<>();
    public TextView doneText;
    public LinearLayout doneLayout;
    /**
     * Path of the pending camera file; it stays empty until takePhoto runs, and while empty
     * onActivityResult adds nothing.
     */
    public String photoPath = "";
    public ImageAdapter.AdapterListener adapterListener = new ImageAdapter.AdapterListener() {
        @Override
        public void onItemClick(ImageItem imageItem, int position) {
            // Position 0 is the placeholder that loadImages inserts, so tapping it starts a
            // capture instead of a preview.
            if (position == 0) {
                if (PermissionUtil.checkSelfPermission(ImageChooseActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The explanation text comes from the system config when every nested level is
                    // present; otherwise the built-in default text is shown.
                    SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
                    if (systemConfigBean != null && systemConfigBean.android_permission_notice != null && systemConfigBean.android_permission_notice.camera_image_choose != null) {
                        DialogHelper.showPermissionDialog(systemConfigBean.android_permission_notice.camera_image_choose.title, systemConfigBean.android_permission_notice.camera_image_choose.content, ImageChooseActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        });
                    } else {
                        DialogHelper.showPermissionDialog("摄像权限使用说明", "拍照选择图片功能需要使用摄像头权限", ImageChooseActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                    // The explanation dialog and the request go out together; when the permission
                    // is granted, the callback calls takePhoto again.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 20010,
                            "需要摄像权限，请授予。", new PermissionCallback() {
                                @Override
                                public void onPermissionGranted(int permissionRequestCode) {
                                    takePhoto();
                                }
                            });
                } else {
                    takePhoto();
                }
            } else {
                // Any other position opens a full preview of the tapped image, passing its source
                // and thumbnail paths.
                Intent intent = new Intent(ImageChooseActivity.this, ImageShowActivity.class);
                intent.putExtra("picPath", imageItem.sourcePath);
                intent.putExtra("thumbnailPath", imageItem.thumbnailPath);
                startActivity(intent);
            }
        }

        @Override
        public void onSelectToggle(ImageItem imageItem, int position) {
            // The item is read from imageItems by position, so position has to index the same list
            // the adapter shows, placeholder included.
            ImageItem item = imageItems.get(position);
            if (item.isSelected) {
                item.isSelected = false;
                selectedImageMap.remove(item.imageId);
                // Entries are matched by imageId, not by reference, so an entry that is a
                // different object with the same id is still removed. The break ends iteration
                // right after the removal, which avoids a ConcurrentModificationException.
                for (ImageItem selectedItem : selectedImageList) {
                    if (item.imageId.equals(selectedItem.imageId)) {
                        selectedImageList.remove(selectedItem);
                        break;
                    }
                }
            } else {
                // The limit applies only to selecting. With maxCount 9 and 9 already chosen, a
                // tenth tap shows the toast and changes nothing, while deselecting is always
                // allowed.
                if (selectedImageMap.size() >= maxCount) {
                    ToastUtil.showToast("最多选择" + maxCount + "张图片");
                    return;
                }
                item.isSelected = true;
                selectedImageMap.put(item.imageId, item);
                selectedImageList.add(item);
            }
            // The label reads count over limit; 3 picked with a limit of 9 shows 3/9.
            doneText.setText("完成(" + selectedImageMap.size() + "/" + maxCount + ")");
            imageAdapter.notifyDataSetChanged();
        }
    };

    public final boolean hasCameraPermission() {
        return PermissionUtil.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the grid list, restores the caller's earlier selection and refreshes the grid.
     * imageAdapter must already exist, because it is notified at the end.
     */
    public void loadImages() {
        try {
            // 获取图片列表
            buckets = ImageFetcher.getInstance(this).loadBuckets(true);
            // 结果为null时这里抛出异常，由下面的catch处理
            buckets.size();

            if (buckets == null) {
                Toast.makeText(this, "获取相册数据失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // 清空之前的数据
            imageItems.clear();


            // 遍历所有相册，添加图片到mDataList
            for (ImageBucket bucket : buckets) {
                if (bucket != null && bucket.imageList != null) {
                    imageItems.addAll(bucket.imageList);
                }
            }

            // The sort uses ImageItem's natural ordering. The placeholder is added afterwards so
            // that it stays at index 0.
            Collections.sort(imageItems);
            ImageItem addItem = new ImageItem();
            addItem.isShowAddBtn = true;
            imageItems.add(0, addItem);

        } catch (OutOfMemoryError e) {
            // 处理内存不足的情况
            Toast.makeText(this, "图片数量过多，内存不足，请重新进入页面", Toast.LENGTH_LONG).show();
            // 清理已加载的数据
            imageItems.clear();
            if (buckets != null) {
                buckets.clear();
            }
            return;
        } catch (Exception e) {
            // 处理其他异常
            Toast.makeText(this, "加载图片失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
            imageItems.clear();
            if (buckets != null) {
                buckets.clear();
            }
            return;
        }

        // 处理已选择的图片
        ArrayList<ImageItem> selectedImgs = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (selectedImgs != null) {
            for (int i = 0; i < selectedImgs.size(); i++) {
                ImageItem im = selectedImgs.get(i);
                selectedImageMap.put(im.imageId, im);
                selectedImageList.add(im);
            }
        }

        // 更新选择状态
        for (int i = 0; i < imageItems.size(); i++) {
            ImageItem item = imageItems.get(i);
            if (selectedImageMap.containsKey(item.imageId)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }

        // 刷新界面
        imageAdapter.notifyDataSetChanged();

        // 更新完成按钮文本
        doneText.setText("完成(" + (selectedImageMap != null ? selectedImageMap.size() : 0) + "/" + maxCount + ")");
    }


    //询问权限
    public final void requestCameraPermission() {

        // The configured explanation is shown only when the config supplies one; the permission
        // request itself is always sent.
        SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
        if (systemConfigBean != null && systemConfigBean.android_permission_notice != null && systemConfigBean.android_permission_notice.camera != null) {
            DialogHelper.showPermissionDialog(systemConfigBean.android_permission_notice.camera.title, systemConfigBean.android_permission_notice.camera.content, this, new DialogHelper.ActionCallback() {
                @Override
                public void run() {

                }
            });
        }
        PermissionUtil.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION
        );
    }

    public final void takePhoto() {
        // Without the permission this requests it and returns; a grant in
        // onRequestPermissionsResult comes back here.
        if (!hasCameraPermission()) {
            requestCameraPermission();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file goes in the app cache directory and is named after the current time in
        // milliseconds.
        File tempFile = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!tempFile.exists()) {
            // 确保父目录存在
            File parentDir = tempFile.getParentFile();
            parentDir.mkdirs();
        } else if (tempFile.exists()) {
            tempFile.delete();
        }


        // 保存路径以便后续使用
        photoPath = tempFile.getPath();

        // 使用FileProvider获取content URI
        Uri photoUri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".fileprovider",
                tempFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }


    /**
     * Sends a media scanner broadcast; onCreate calls it before the images are loaded.
     */
    public final void notifyMediaScanner() {
        // 通知媒体扫描器更新媒体数据库
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Sets up the grid with a transparent selector and attaches an adapter over imageItems along
     * with the listener that handles taps and selection.
     */
    public void init() {
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        imageAdapter = new ImageAdapter(this, imageItems);
        gridView.setAdapter(imageAdapter);
        imageAdapter.setListener(adapterListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture for REQUEST_TAKE_PHOTO is handled; a cancelled one leaves the
        // selection as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
            // The limit here is maxCount. An empty photoPath means no capture
            // was started in this instance.
            if (selectedImageMap.size() < maxCount && !TextUtils.isEmpty(photoPath)) {
                ImageItem imageItem = new ImageItem();
                // The id is the current time in milliseconds, and both the thumbnail and the
                // source point to the captured file.
                imageItem.imageId = System.currentTimeMillis() + "";
                imageItem.thumbnailPath = imageItem.sourcePath = photoPath;
                imageItem.isSelected = true;

                selectedImageMap.put(imageItem.imageId, imageItem);
                selectedImageList.add(imageItem);

                // Once the photo is added, the screen goes straight to the editor with the whole
                // selection and then closes itself.
                Intent intent = new Intent(this, ImageEditActivity.class);
                //把之前所有的设置为不选中，目的是让最新添加的图片被选中
                for (ImageItem item : selectedImageList) {
                    item.isChecked = false;
                }
                // The map size minus one indexes the list's last entry while both hold the same
                // items, which here is the new photo. With 2 preselected plus the photo, the size
                // is 3 and the index is 2.
                selectedImageList.get(selectedImageMap.size() - 1).isChecked = true;
                intent.putExtra("image_list", selectedImageList);
                intent.putExtra("maxPicCount", maxCount);
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Everything from the layout up to loadImages runs in one try. A failure shows a
            // toast, and the click listeners below are still attached.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bf);

            StatusBarUtil.applyTransparentStatusBar(this);

            gridView = (GridView) this.findViewById(R.id.g8);
            doneText = (TextView) this.findViewById(R.id.Ow);
            doneLayout = (LinearLayout) this.findViewById(R.id.od);
            maxCount = getIntent().getIntExtra("maxPicCount", 9);

            // init has to run before loadImages, because loadImages notifies imageAdapter.
            notifyMediaScanner();

            init();
            loadImages();
        } catch (Exception e) {
            Toast.makeText(this, "页面创建失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        findViewById(R.id.dg).setOnClickListener((view) -> onBackPressed());
        // Done button: with a selection, it marks the last pick as checked and forwards the list;
        // with none, it only closes the screen.
        findViewById(R.id.od).setOnClickListener((view) -> {
            if (selectedImageMap != null && selectedImageMap.size() != 0) {
                //把之前所有的设置为不选中，目的是让最新添加的图片被选中
                for (ImageItem item : selectedImageList) {
                    item.isChecked = false;
                }
                selectedImageList.get(selectedImageMap.size() - 1).isChecked = true;

                // A stored preference picks the destination. "modifyMobile" leads to the
                // phone-change step without maxPicCount, and any other value leads to the editor.
                String picPickerPage = PrefsUtil.getString("picPickerPage");
                if (!TextUtils.isEmpty(picPickerPage) && picPickerPage.equals("modifyMobile")) {
                    // 创建修改手机号第三步的Intent
                    Intent intent = new Intent(this, ModifyPhoneStep3Activity.class);
                    intent.putExtra("image_list", selectedImageList);

                    // 启动新的ModifyPhoneStep3Activity实例
                    startActivity(intent);
                } else {
                    // 默认启动图片编辑页面
                    Intent intent = new Intent(this, ImageEditActivity.class);
                    intent.putExtra("image_list", selectedImageList);
                    intent.putExtra("maxPicCount", maxCount);
                    startActivity(intent);
                }
                finish();
            } else {
                finish();
            }
        });
    }


    /**
     * This override and the two below only call the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For storage, any single granted entry counts as granted, and then the images are loaded
        // again.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            boolean granted = false;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }
                }
            }

            if (granted) {
                try {
                    // 权限授予后才调用loadImages()
                    loadImages();
                } catch (Exception e) {
                    Toast.makeText(this, "初始化数据失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "需要存储权限才能查看相册图片", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // 摄像头权限回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，开始拍照
                takePhoto();
            } else {
                Toast.makeText(this, "需要摄像头权限才能拍照", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
