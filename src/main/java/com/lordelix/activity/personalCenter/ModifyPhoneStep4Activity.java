/*
 * Collects the ID-card front and back photos, plus the real name and ID number, for one
 * phone-change request identified by the updateId extra, then uploads the photos and posts
 * everything to the member service. Tapping either image view sets selectingFront, and
 * onActivityResult decodes the picked image into that side's view and path field. Submit runs
 * uploadPhotos, whose success callback fills uploadedFrontUrl and uploadedBackUrl before
 * submitVerification reads them. If either photo is missing, it submits at once with empty picture
 * URLs. A successful post opens the auditing screen with request code 10010, and when that screen
 * returns RESULT_OK, this one sets a preference flag and also finishes with RESULT_OK.
 */
package com.lordelix.activity.personalCenter;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.PhotoCaptureActivity;
import com.lordelix.base.common.Constant;
import com.nui.multiphotopicker.model.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.ImageUploader;
import app.ui.ImageUtils;
import app.ui.JsonCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;

public class ModifyPhoneStep4Activity extends PhotoCaptureActivity {

    public static final String TAG5 = "ModifyPhoneStep4Activity";

    public CommonTitleBar titleBar;
    public ImageView frontImageView;
    public ImageView backImageView;
    public EditText realNameEdit;
    public EditText idNumberEdit;
    
    /**
     * The click listeners set this before picking, and it decides whether a picked image fills the
     * front or the back view and path. It starts true, so a result that arrives without a prior
     * tap goes to the front.
     */
    public boolean selectingFront = true; // 标记是否选择正面图片
    /**
     * This is a local file path that uploadPhotos turns into a File. It is cleared whenever the
     * front view is tapped, and an empty value makes uploadPhotos skip the upload.
     */
    public String frontImagePath; // 正面图片路径
    public String backImagePath; // 反面图片路径
    /**
     * This is the request id from the launching intent. onCreate closes the screen when it is
     * empty, and otherwise it is sent as update_id and forwarded to the auditing screen.
     */
    public String updateId; // 手机修改ID
    /**
     * This is filled only by the upload success callback. While it is null, submitVerification
     * sends an empty string for pic_idnumber_f.
     */
    public String uploadedFrontUrl; // 上传后的正面图片URL
    public String uploadedBackUrl; // 上传后的反面图片URL

    @Override
    public void onPhotoFilePathReceived(String photoPath) {
        super.onPhotoFilePathReceived(photoPath);
    }

    @Override
    public void onPhotoUriReceived(Uri photoUri) {
        super.onPhotoUriReceived(photoUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 10010) {
                // Stores the same flag the auditing screen sets on exit, then reports RESULT_OK to
                // this screen's own caller.
                PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", true);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 12212) {
                ArrayList<ImageItem> selectedImages = new ArrayList<>();
                // Multiple selections arrive as ClipData and each item is decoded into the same
                // side in turn. With several items, the last one that decodes successfully sets
                // the view and path. A single selection comes through getData instead and gets the
                // same treatment.
                if (data.getClipData()!= null) {
                    ClipData selectedImageData = data.getClipData();
                    for(int i=0;i <selectedImageData.getItemCount();i++ ){
                        Uri uri = selectedImageData.getItemAt(i).getUri();
                        ImageItem imageItem = new ImageItem();
                        imageItem.imageUri = uri;

                        // sourcePath is what a later upload reads as a file, while the preview is
                        // decoded separately from the URI.
                        imageItem.sourcePath = ImageUtils.getImagePathFromUri(this, uri);

                        try {
                            Bitmap bitmap = ImageUtils.decodeBitmapFromUri(this, imageItem.imageUri);
                            if (bitmap != null) {
                                if (selectingFront) {
                                    frontImageView.setImageBitmap(bitmap);
                                    frontImagePath = imageItem.sourcePath;
                                } else {
                                    backImageView.setImageBitmap(bitmap);
                                    backImagePath = imageItem.sourcePath;
                                }
                        } else {
                            ToastUtil.showToast("选择图片失败，请重新选择图片");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    }
                }else if (data.getData()!= null){
                    Uri uri = data.getData();
                    ImageItem imageItem =new ImageItem();
                    imageItem.imageUri = uri;

                    imageItem.sourcePath = ImageUtils.getImagePathFromUri(this, uri);

                    try {
                        Bitmap bitmap = ImageUtils.decodeBitmapFromUri(this, imageItem.imageUri);
                        if (bitmap != null) {
                            if (selectingFront) {
                                frontImageView.setImageBitmap(bitmap);
                                frontImagePath = imageItem.sourcePath;
                            } else {
                                backImageView.setImageBitmap(bitmap);
                                backImagePath = imageItem.sourcePath;
                            }
                        } else {
                            ToastUtil.showToast("选择图片失败，请重新选择图片");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_step4);
        StatusBarUtil.applyTransparentStatusBar(this);

        initView();

        // 获取updateId
        updateId = getIntent().getStringExtra("updateId");
        // Without a request id nothing can be submitted, so the screen reports the error and
        // closes before any listener is attached.
        if (TextUtils.isEmpty(updateId)) {
            ModifyPhoneStep4Activity.this.show(R.string.modify_step_start_error);
            ModifyPhoneStep4Activity.this.finish();
            return;
        }

        frontImageView.setOnClickListener(v -> {
            // Clearing the path first means a cancelled or failed pick leaves this side empty
            // rather than keeping the old photo.
            frontImagePath = null;
            selectingFront = true;
            ImageUtils.startPickImage(this,1);
        });

        backImageView.setOnClickListener(v -> {
            backImagePath = null;
            selectingFront = false;
            ImageUtils.startPickImage(this,1);
        });

        // 提交
        findViewById(R.id.line_submit).setOnClickListener(v -> uploadPhotos());
    }
    
    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        frontImageView = findViewById(R.id.image_front);
        backImageView = findViewById(R.id.image_back);
        realNameEdit = findViewById(R.id.edit_name);
        idNumberEdit = findViewById(R.id.edit_id);

        titleBar.setMiddleTitle(getResources().getString(R.string.modify_phone_step_3));
    }
    
    /**
     * Redraws the side chosen by selectingFront from its stored file path with BitmapFactory. If
     * that path is empty, it shows the pick-failed toast instead.
     */
    public final void showPreviews() {
        if (selectingFront) {
            if (!TextUtils.isEmpty(frontImagePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(frontImagePath);
                frontImageView.setImageBitmap(bitmap);
            } else {
                ToastUtil.showToast("选择图片失败，请重新选择图片");
            }
        } else {
            if (!TextUtils.isEmpty(backImagePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(backImagePath);
                backImageView.setImageBitmap(bitmap);
            } else {
                ToastUtil.showToast("选择图片失败，请重新选择图片");
            }
        }
    }
    
    /**
     * Sends both photos in one ImageUploader call and submits only from its success callback, so
     * the verification post waits for the URLs. For example, if the front is picked but the back
     * is not, backImagePath is empty and submitVerification runs at once with both picture fields
     * empty.
     */
    public final void uploadPhotos() {
        // 如果未选齐两张照片，直接提交
        if (TextUtils.isEmpty(backImagePath) || TextUtils.isEmpty(frontImagePath)) {
            submitVerification();
            return;
        }

        // 准备要上传的文件列表
        ArrayList<File> filesToUpload = new ArrayList<>();

        // Past the check above both paths are non-empty, so both files are always added, the
        // front first: its URL comes back first.
        if (!TextUtils.isEmpty(frontImagePath)) {
            filesToUpload.add(new File(frontImagePath));
        }
        if (!TextUtils.isEmpty(backImagePath)) {
            filesToUpload.add(new File(backImagePath));
        }

        // 使用ImageUploader工具类上传
        ImageUploader.upload(ModifyPhoneStep4Activity.this, filesToUpload, new ImageUploader.UploadCallback() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ArrayList<String> uploadedUrls) {
                dismmisLoadingDialog();

                if (uploadedUrls != null) {
                    if (uploadedUrls.size() > 0) {
                        // 处理正面图片URL
                        String frontUrl = uploadedUrls.get(0);
                        if (!TextUtils.isEmpty(frontUrl)) {
                            uploadedFrontUrl = frontUrl;
                        }

                        // 处理反面图片URL
                        if (uploadedUrls.size() > 1) {
                            String backUrl = uploadedUrls.get(1);
                            if (!TextUtils.isEmpty(backUrl)) {
                                uploadedBackUrl = backUrl;
                            }
                        }

                        // 提交实名认证信息
                        submitVerification();
                    } else {
                        ToastUtil.showToast("上传图片失败.");
                    }
                } else {
                    ToastUtil.showToast("上传图片失败！");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast("上传图片失败");
                dismmisLoadingDialog();
            }

            @Override
            public void onNetworkError() {
                ToastUtil.showToast("请连接网络再试");
                dismmisLoadingDialog();
            }

            @Override
            public void onFinish() {
                dismmisLoadingDialog();
            }
        });
    }
    
    /**
     * Builds the check_mobile_pic form. All five keys are always present, with empty strings
     * standing in for null URLs and blank inputs, so the same request shape goes out whether or
     * not photos were uploaded. Only successCallBack is overridden, so only a success moves on to
     * the auditing screen.
     */
    public final void submitVerification() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("update_id", updateId);
        parameters.put("pic_idnumber_f", !TextUtils.isEmpty(uploadedFrontUrl) ? uploadedFrontUrl : "");
        parameters.put("pic_idnumber_b", !TextUtils.isEmpty(uploadedBackUrl) ? uploadedBackUrl : "");
        parameters.put("idnumber", !TextUtils.isEmpty(idNumberEdit.getText().toString()) ? idNumberEdit.getText().toString() : "");
        parameters.put("realname", !TextUtils.isEmpty(realNameEdit.getText().toString()) ? realNameEdit.getText().toString() : "");
        
        HttpHelper.post(ModifyPhoneStep4Activity.this, Constant.getMemberServiceUrl() + "check_mobile_pic", new JsonCallback(ModifyPhoneStep4Activity.this) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);

                // 成功后跳转到审核中界面
                Bundle bundle = new Bundle();
                bundle.putString("updateId", updateId);
                // onActivityResult matches request code 10010 and closes this screen as well once
                // the auditing screen returns RESULT_OK.
                ModifyPhoneStep4Activity.this.jumpActivityForResult(ModifyPhoneStepAuditingActivity.class, bundle, 10010, true);
            }
        }, parameters);
    }

}
