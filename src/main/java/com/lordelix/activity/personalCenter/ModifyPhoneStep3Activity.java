/*
 * Runs the step of the number-change flow that collects up to six proof images in a grid and sends
 * them for review. selectedImages holds the chosen images followed by one empty ImageItem
 * placeholder, and every rebuild adds that placeholder back at the end. Images arrive either
 * through a new intent carrying image_list or through a picker result with request code 12212. On
 * submit the files are uploaded, the returned paths are joined with commas and posted to
 * check_mobile_pic, and the review screen is then opened for a result. A button can also skip to
 * step 4, and a RESULT_OK on request 10010 closes this screen with RESULT_OK.
 */
package com.lordelix.activity.personalCenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.view.GrideViewInScrollView;
import com.lordelix.newversion.activity.ImageShowActivity;
import com.google.gson.Gson;
import com.nui.multiphotopicker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.HttpHelper;
import app.ui.ImageGridAdapter;
import app.ui.ImageUploader;
import app.ui.ImageUtils;
import app.ui.JsonCallback;
import com.zq.qk.utils.ListUtil;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;

public class ModifyPhoneStep3Activity extends NetBaseAppCompatActivity implements ImageGridAdapter.OnAddClickListener, ImageGridAdapter.OnItemClickListener, ImageGridAdapter.OnCompleteListener {
    public static final String TAG = "ModifyPhoneStep3Activity";
    public static final int DEFAULT_REQUEST_CODE = 1001;

    public CommonTitleBar titleBar;
    public GrideViewInScrollView imageGrid;

    public String phoneNumber;
    public String updateId;

    public ImageGridAdapter imageAdapter;
    /**
     * Every rebuild ends with an empty placeholder item, so code that reads selected images must
     * stop before the last element.
     */
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Filled only in onNewIntent, from the items that have a sourcePath.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ca);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        imageGrid = findViewById(R.id.ml);
        titleBar.setMiddleTitle(getResources().getString(R.string.r4));
        updateId = getIntent().getStringExtra("updateId");
        if (TextUtils.isEmpty(updateId)) {
            show(R.string.z0);
            finish();
            return;
        }
        // Starts with just the placeholder, so the grid first shows only that one cell.
        selectedImages.add(new ImageItem());
        imageAdapter = new ImageGridAdapter(this, selectedImages, this, this);
        // The adapter is given a limit of six images.
        imageAdapter.setMaxCount(6);
        imageAdapter.setItemClickListener(this);
        imageGrid.setAdapter(imageAdapter);
        // Writes modifyMobile under picPickerPage before any picking starts.
        PrefsUtil.putString("picPickerPage", "modifyMobile");
        findViewById(R.id.Kh).setOnClickListener(view -> uploadImages());
        // Goes to step 4 without uploading, using the same request code 10010 that
        // onActivityResult handles.
        findViewById(R.id.H1).setOnClickListener(view -> {
            Bundle bundle = new Bundle();

            bundle.putString("updateId", updateId);
            jumpActivityForResult(ModifyPhoneStep4Activity.class, bundle, 10010, true);
        });
        findViewById(R.id.Dq).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // The two sample buttons open ImageShowActivity, each with a fixed drawable instead of
            // a picked file.
            bundle.putInt("drawableId", R.drawable.a5);
            jumpActivity(ImageShowActivity.class, bundle, false);
        });
        findViewById(R.id.Eq).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("drawableId", R.drawable.Z4);
            jumpActivity(ImageShowActivity.class, bundle, false);
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so the getIntent call below reads the new image_list and not the
        // launch intent.
        setIntent(intent);
        selectedImages.clear();
        // The list is rebuilt from the extra, and the placeholder is appended last again.
        ListUtil.insertAll(selectedImages, (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list"), -1);
        selectedImages.add(new ImageItem());
        imageAdapter.setItems(selectedImages);
        imageAdapter.notifyDataSetChanged();
        imagePaths.clear();
        for (ImageItem item : selectedImages) {
            if (!TextUtils.isEmpty(item.sourcePath)) {
                imagePaths.add(item.sourcePath);
            }
        }
    }

    @Override
    public void onAddClick() {

    }

    @Override
    public void onItemClick(ImageItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("picPath", item.sourcePath);
        jumpActivity(ImageShowActivity.class, bundle, false);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 上传证明图片；无图片时直接提交空图片顺序。
     */
    public final void uploadImages() {
        showLoadingDialog();
        ArrayList<File> fileList = new ArrayList<>();
        // Stops one short of the end so the trailing placeholder is skipped; items without a
        // sourcePath are skipped too.
        for (int i = 0; i < selectedImages.size() - 1; i++) {
            if (!TextUtils.isEmpty(selectedImages.get(i).sourcePath)) {
                fileList.add(new File(selectedImages.get(i).sourcePath));
            }
        }
        // With no files the upload is skipped and an empty pic_order is posted instead.
        if (fileList.size() > 0) {
            ImageUploader.upload(this, fileList, new ImageUploader.UploadCallback() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(ArrayList<String> data) {
                    dismmisLoadingDialog();
                    if (data != null) {
                        if (data.size() > 0) {
                            // A comma goes before every path except the first, so a reply of ["a",
                            // "b"] becomes "a,b".
                            StringBuffer joined = new StringBuffer("");
                            for (String imgPath : data) {
                                if (!joined.toString().equals("")) {
                                    imgPath = "," + imgPath;
                                }
                                joined.append(imgPath);
                            }
                            submitPicOrder(joined.toString());
                        } else {
                            ToastUtil.showToast("上传图片失败.");
                        }
                    } else {
                        ToastUtil.showToast("上传图片失败！");
                    }
                }

                @Override
                public void onNetworkError() {
                    ToastUtil.showToast("请连接网络再试");
                    dismmisLoadingDialog();
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showToast("上传图片失败");
                    dismmisLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismmisLoadingDialog();
                }
            });
        } else {
            submitPicOrder("");
        }
    }

    /**
     * 提交风控材料图片。
     */
    public final void submitPicOrder(final String picOrder) {
        HashMap<String, String> params = new HashMap<>();
        params.put("update_id", updateId);
        params.put("pic_order", picOrder);

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "check_mobile_pic", new JsonCallback(this) {
            @Override
            public void successCallBack(String response) {
                // The base handling runs first, then the review screen opens with the same
                // updateId.
                super.successCallBack(response);
                Bundle bundle = new Bundle();
                bundle.putString("updateId", updateId);
                jumpActivityForResult(ModifyPhoneStepAuditingActivity.class, bundle, 10010, true);
            }
        }, params);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Exceptions from the base permission handling are caught and dropped here.
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 10010 is the code used for step 4 and for the review screen, so success there closes
            // this step as well.
            if (requestCode == 10010) {
                PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", true);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == 12212) {
                List<ImageItem> selectedImageList = new ArrayList<>();
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri imgUri = clipData.getItemAt(i).getUri();
                        ImageItem fileItem = new ImageItem();
                        fileItem.imageUri = imgUri;
                        // Each pick keeps both its Uri and a file path from ImageUtils, and the
                        // upload reads only the path.
                        fileItem.sourcePath = ImageUtils.getImagePathFromUri(this, imgUri);
                        selectedImageList.add(fileItem);
                    }
                } else if (data.getData() != null) {
                    Uri imgUri = data.getData();
                    ImageItem fileItem = new ImageItem();
                    fileItem.imageUri = imgUri;
                    fileItem.sourcePath = ImageUtils.getImagePathFromUri(this, imgUri);
                    selectedImageList.add(fileItem);
                }
                List<ImageItem> itemsNeedRemoved = new ArrayList<>();
                // Whenever at least one image was picked, the old trailing placeholder and every
                // item with the same sourcePath as a new pick are dropped. When nothing was
                // picked, nothing is removed.
                for (ImageItem item : selectedImages) {
                    for (ImageItem picked : selectedImageList) {
                        if (TextUtils.isEmpty(item.sourcePath) || TextUtils.equals(item.sourcePath, picked.sourcePath)) {
                            itemsNeedRemoved.add(item);
                            break;
                        }
                    }
                }
                if (!itemsNeedRemoved.isEmpty()) {
                    selectedImages.removeAll(itemsNeedRemoved);
                }
                // The new picks go in before a fresh placeholder is added, so the add cell stays
                // last.
                ListUtil.insertAll(selectedImages, selectedImageList, -1);
                selectedImages.add(new ImageItem());
                imageAdapter.setItems(selectedImages);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

}
