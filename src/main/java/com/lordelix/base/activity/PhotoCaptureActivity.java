/*
 * Activity for getting a photo from the camera or the gallery and passing it to subclasses.
 * showPhotoSheet offers three choices: take a photo, choose one, or cancel. Taking a photo goes
 * through requestCameraPermission to openCamera, which has the camera write to
 * AppConfig.tempImageFile through a FileProvider Uri. onActivityResult uses the request code to
 * deliver either a file path to onPhotoFilePathReceived or a content Uri to onPhotoUriReceived.
 * Both hooks do nothing until a subclass overrides them.
 */
package com.lordelix.base.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.SystemConfigBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

import app.ui.PermissionUtil;
import app.ui.ConfigManager;
import app.ui.PermissionCallback;
import app.ui.PhotoResultListener;
import app.ui.ToastUtil;
import com.lordelix.base.common.AppConfig;

/**
 * 照片拍照
 */
public class PhotoCaptureActivity extends NetBaseAppCompatActivity implements PhotoResultListener {
    public static final String TAG = "PhotoCaptureActivity";

    public BottomSheetDialog bottomSheetDialog;

    public void onAvatarClick() {
        if (!isLogin(this)) {
            return;
        }
        showPhotoSheet();

    }

    @Override
    public void onPhotoFilePathReceived(String photoPath) {
        // Does nothing by default. Subclasses override it to use the path.

    }

    /**
     * Receives content Uris from the gallery branch on API 28 and above, and from request code
     * 12212.
     */
    public void onPhotoUriReceived(Uri uri) {

    }

    // 已有摄像权限就直接拍照，否则先弹出说明再申请权限
    public final void requestCameraPermission() {

        // With the permission already granted, the camera opens directly. Otherwise an explanation
        // dialog is shown and the permission is requested in the same call. The dialog takes its
        // title and text from the system config's camera_avatar notice when one exists, and uses
        // fixed text otherwise.
        if (PermissionUtil.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
            if (systemConfigBean != null && systemConfigBean.android_permission_notice != null && systemConfigBean.android_permission_notice.camera_avatar != null) {
                DialogHelper.showPermissionDialog(systemConfigBean.android_permission_notice.camera_avatar.title, systemConfigBean.android_permission_notice.camera_avatar.content,
                        this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        });
            } else {
                DialogHelper.showPermissionDialog("摄像权限使用说明", "设置头像拍照功能需要使用摄像头权限", this, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {

                    }
                });
            }

            // 20010 identifies this request, and the callback opens the camera once permission is
            // granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 20010,
                    "需要摄像权限来拍照", new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int permissionCode) {
                            openCamera();
                        }

                    });
        }
    }

    public final void launchImagePicker() {
        openImagePicker(this);

    }

    public final void openCamera() {
        File imgFile = new File(AppConfig.tempImageFile);
        // The authority is the package name plus ".fileprovider"; it must match a provider
        // declared for the app for the Uri to be built.
        Uri photoUri = FileProvider.getUriForFile(PhotoCaptureActivity.this, getPackageName() + ".fileprovider", imgFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the image to that file, which is why the 11250
        // branch reports the AppConfig path rather than reading the result Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        //设置视频画质
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 11250 ties this launch to the camera branch of onActivityResult.
        startActivityForResult(cameraIntent, 11250);
    }

    public final void startGalleryPick() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 33250 ties this launch to the gallery branch of onActivityResult.
        startActivityForResult(photoPickerIntent, 33250);
    }


    /**
     * 照片选择
     */


    public final void showPhotoSheet() {
        // The sheet is built once and reused, so later calls only show it again.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.C0, null);

            //拍照 相册 取消
            Button btnTakePic = (Button) view.findViewById(R.id.e1);
            Button btnChoosePic = (Button) view.findViewById(R.id.Ok);
            Button btnCancel = (Button) view.findViewById(R.id.l1);

            btnTakePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button dismisses the sheet before acting, so the permission dialog or
                    // picker does not open on top of it.
                    bottomSheetDialog.dismiss();
                    requestCameraPermission();

                }
            });

            btnChoosePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    launchImagePicker();

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();

                }
            });

            bottomSheetDialog.setContentView(view);
            //onBackPress取消
            bottomSheetDialog.setCancelable(false);
            //点击其他地方取消
            bottomSheetDialog.setCanceledOnTouchOutside(false);
        }
        bottomSheetDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; every other result goes straight to super.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                //从相册选择照片返回
                if (requestCode == 12212) {
                    // For 12212, the returned Uri is passed on as is, or a failure toast is shown
                    // when it is missing.
                    Uri resultUri = data.getData();
                    if (resultUri != null) {
                        onPhotoUriReceived(resultUri);
                    } else {
                        ToastUtil.showToast("获取图片信息失败");
                    }
                }
            }
            if (requestCode == 33250) {

                String dataString = data.getDataString();
                String imgPath = "";
                if (!TextUtils.isEmpty(dataString) && dataString.contains("file://")) {
                    imgPath = dataString.replaceFirst("file://", "");
                    onPhotoFilePathReceived(imgPath);
                } else {
                    //从相册获取照片地址
                    Uri resultUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // From API 28, the Uri is passed on unchanged. Below that, the DATA column is
                    // queried for a file path, and a missing column, an empty cursor or a null
                    // cursor ends in a failure toast.
                    if (sdkVersion >= 28) {
                        onPhotoUriReceived(resultUri);

                    } else {
                        Cursor cursor = this.getContentResolver().query(resultUri, proj, null, null, null);
                        String pickedPath = null;
                        if (cursor != null) {
                            try {
                                int columnIndex = cursor.getColumnIndex(proj[0]);
                                // The column index is checked before reading, and the finally
                                // block closes the cursor even if reading fails.
                                if (columnIndex >= 0 && cursor.moveToFirst()) {
                                    pickedPath = cursor.getString(columnIndex);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        if (pickedPath != null) {
                            onPhotoFilePathReceived(pickedPath);
                        } else {
                            ToastUtil.showToast("获取图片信息失败");
                        }
                    }

                }

            } else if (requestCode == 11250) {
                //拍照 保存原始本地地址
                String photoPath = AppConfig.tempImageFile;
                // The camera result carries no path, so the file that openCamera named in
                // EXTRA_OUTPUT is reported.
                onPhotoFilePathReceived(photoPath);

            }
        }
        // super runs after the photo handling, for results of every kind.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
