/*
 * Shows a picture in a square crop view, lets the user rotate and crop it, optionally scales the
 * crop to a requested size, saves it through ImageUtils and hands it back to the caller as a
 * one-item ImageItem list under "image_list". onCreate runs in a set order: it inflates the
 * layout, binds the views, reads the extras and then decodes the image. Tapping confirm disables
 * the button and starts a worker thread that crops, scales and saves. Each failure is posted back
 * with runOnUiThread to a helper that shows a toast and re-enables confirm so the user can retry.
 * On success the main thread checks the saved file, sets RESULT_OK and finishes the activity 1.5
 * seconds later.
 */
package com.lordelix.newversion.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.lordelix.R;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.nui.multiphotopicker.model.ImageItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import app.ui.DensityUtil;
import app.ui.ImageUtils;

/**
 * The fields are filled in order: readIntentData sets picPath, newPicWidth and pathIsUri before
 * loadImageToCropView reads them. confirmButton's enabled state is the only guard against starting
 * a second processing thread.
 */
public class ModifyPhonePhotoEditActivity extends BaseAppCompatActivity {

    public static final String TAG = "ModifyPhonePhotoEditActivity";

    /**
     * Bound in initViews. It is read both on the main thread and on the worker thread in
     * cropAndSaveImage, which returns early if it is null.
     */
    public CropImageView cropImageView;
    public Button confirmButton;
    public Button cancelButton;
    public ImageView rotateView;
    public ImageView closeView;

    // 图片路径
    public String picPath;

    /**
     * This fixed step is passed to rotateImage on every tap of the rotate icon. Nothing in this
     * class changes it.
     */
    public int rotateDegrees = 90;

    // 目标图片宽度
    public int newPicWidth = -1;
    // 是否为URI
    public boolean pathIsUri = false;

    /**
     * Lets other code show the save-tool-unavailable message on a given instance. It shows a toast
     * and touches confirmButton, so it has to run on the main thread.
     */
    public static void notifySaveToolUnavailable(ModifyPhonePhotoEditActivity activity) {
        activity.showSaveToolUnavailable();
    }

    /**
     * Called from the confirm handler on the main thread, so the toast is shown there. The crop,
     * scale and save work then runs on a new thread. Each call starts another thread, so the
     * caller has to keep confirm disabled until a result or error helper turns it back on.
     */
    public final void startProcessing() {
        // 显示处理中提示
        try {
            Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片处理中...", Toast.LENGTH_SHORT).show();
        } catch (Exception toastEx) {
        }

        // 在后台线程处理图片裁剪和缩放
        new Thread(ModifyPhonePhotoEditActivity.this::cropAndSaveImage).start();
    }

    /**
     * Missing extras keep their defaults: picPath becomes null, newPicWidth -1 and pathIsUri
     * false. A null picPath later makes loadImageToCropView show a toast and finish.
     */
    public final void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            picPath = intent.getStringExtra("path");
            newPicWidth = intent.getIntExtra("picWidth", -1);
            pathIsUri = intent.getBooleanExtra("pathIsUri", false);

        }
    }

    private void onRotateClicked(View view) {
        cropImageView.rotateImage(rotateDegrees);
    }

    /**
     * The disabled state is undone by every error helper below and by showProcessDoneAndReturn, so
     * confirm is usable again whatever the worker reports.
     */
    private void onConfirmClicked(View view) {
        // 禁用按钮，避免重复点击
        confirmButton.setEnabled(false);
        confirmButton.setText("处理中...");

        // 开始处理图片（裁剪和缩放一次性完成）
        startProcessing();
    }

    /**
     * This helper and the ones like it run on the main thread through runOnUiThread. Each shows
     * the cause and restores the confirm text and enabled state for a retry.
     */
    private void showSaveImageError(Exception saveEx) {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "保存图片异常: " + saveEx.getMessage(), Toast.LENGTH_SHORT).show();
// 恢复按钮状态
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    private void showSavedFileMissing() {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "保存的图片文件不存在", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    private void showVerifySaveError(Exception verifyEx) {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "验证保存文件异常: " + verifyEx.getMessage(), Toast.LENGTH_SHORT).show();
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    private void showSaveFailed() {
        // 显示错误提示
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    /**
     * Success path, posted from the worker thread. It re-enables confirm before calling
     * returnResultToStep3, which runs its own checks and schedules the finish. If that call
     * throws, the user gets a toast and the button stays usable.
     */
    private void showProcessDoneAndReturn(String imagePath) {
        try {
            // 显示处理完成的提示
            Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片处理完成", Toast.LENGTH_SHORT).show();

            // 恢复按钮状态
            confirmButton.setEnabled(true);
            confirmButton.setText("确定");

            // 返回结果到Step3页面
            returnResultToStep3(imagePath);

        } catch (Exception uiEx) {
            Toast.makeText(ModifyPhonePhotoEditActivity.this, "返回结果失败: " + uiEx.getMessage(), Toast.LENGTH_SHORT).show();
// 恢复按钮状态
            confirmButton.setEnabled(true);
            confirmButton.setText("确定");
        }
    }

    /**
     * Final fallback for exceptions from anywhere in cropAndSaveImage. The toast and the button
     * reset are wrapped separately, so a failure in the first does not skip the second.
     */
    private void showProcessError(Exception e) {
        try {
            // 显示异常提示
            Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片处理失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
        }
        try {
            // 恢复按钮状态
            confirmButton.setEnabled(true);
            confirmButton.setText("确定");
        } catch (Exception e2) {
        }
    }

    /**
     * Worker-thread pipeline: get the cropped bitmap, optionally scale it, save it, confirm the
     * file exists, then post the path to showProcessDoneAndReturn. Each early return first posts a
     * matching error helper, so exactly one UI outcome is queued per run. No path sets the
     * activity result directly except the final success post, or its direct fallback.
     */
    private void cropAndSaveImage() {
        try {
            Bitmap croppedBitmap = null;
            try {
                // 获取裁剪后的图片
                if (cropImageView == null) {
                    runOnUiThread(ModifyPhonePhotoEditActivity.this::showInvalidCropView);
                    return;
                }
                croppedBitmap = cropImageView.getCroppedImage();
            } catch (Exception cropEx) {
                runOnUiThread(() -> ModifyPhonePhotoEditActivity.this.showCropError(cropEx));
                return;
            }

            // getCroppedImage can return null without throwing. That case gets its own generic
            // failure message.
            if (croppedBitmap == null) {
                runOnUiThread(ModifyPhonePhotoEditActivity.this::showProcessFailed);
                return;
            }


            Bitmap finalBitmap = croppedBitmap;

            // 如果需要缩放到指定宽度
            if (this.newPicWidth > 0) {

                try {
                    Bitmap scaledBitmap = ImageUtils.scaleBitmap(croppedBitmap, this.newPicWidth, this.newPicWidth);
                    if (scaledBitmap != null) {
                        finalBitmap = scaledBitmap;

                        // 释放原始裁剪图片（避免内存泄漏）
                        if (croppedBitmap != finalBitmap) {
                            try {
                                croppedBitmap.recycle();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // 缩放失败
                        runOnUiThread(ModifyPhonePhotoEditActivity.this::showScaleFailed);
                        return;
                    }
                } catch (Exception scaleEx) {
                    runOnUiThread(() -> ModifyPhonePhotoEditActivity.this.showScaleError(scaleEx));
                    return;
                }
            }

            // 保存图片（使用最终图片）
            File savedFile = null;
            try {
                // The File returned here is the only link to the saved image. Its absolute path is
                // what goes back to the caller.
                savedFile = ImageUtils.saveBitmapToCache(finalBitmap, this);
            } catch (Exception saveEx) {
                runOnUiThread(() -> ModifyPhonePhotoEditActivity.this.showSaveImageError(saveEx));
                return;
            }

            if (savedFile == null) {
                runOnUiThread(ModifyPhonePhotoEditActivity.this::showSaveFailed);
                return;
            }

            // 直接获取文件的绝对路径
            String finalImagePath = savedFile.getAbsolutePath();


            // 验证保存的文件是否存在
            try {
                // Confirms the save produced a file on disk before the path is handed to the main
                // thread. returnResultToStep3 checks the file again there.
                if (!savedFile.exists()) {
                    runOnUiThread(ModifyPhonePhotoEditActivity.this::showSavedFileMissing);
                    return;
                }


            } catch (Exception verifyEx) {
                runOnUiThread(() -> ModifyPhonePhotoEditActivity.this.showVerifySaveError(verifyEx));
                return;
            }


            try {
                // 在主线程中显示处理完成的Toast
                runOnUiThread(() -> ModifyPhonePhotoEditActivity.this.showProcessDoneAndReturn(finalImagePath));
            } catch (Exception uiEx) {
                try {
                    returnResultToStep3(finalImagePath);
                } catch (Exception returnEx) {
                    try {
                        confirmButton.setEnabled(true);
                        confirmButton.setText("确定");
                    } catch (Exception e) {
                    }
                }
            }

        } catch (Exception e) {
            try {
                runOnUiThread(() -> ModifyPhonePhotoEditActivity.this.showProcessError(e));
            } catch (Exception e2) {
                try {
                    confirmButton.setEnabled(true);
                    confirmButton.setText("确定");
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Checks the file in order: path non-empty, file exists, length above 0, readable. Any failure
     * shows a toast, restores confirm and returns without calling setResult, so the activity stays
     * open for a retry. On success it wraps the path in one selected ImageItem, puts the list in
     * the result intent, sets RESULT_OK and schedules finishAfterDelay 1500 ms later.
     */
    public final void returnResultToStep3(String finalImagePath) {

        try {
            // 验证图片路径是否有效
            if (finalImagePath == null || finalImagePath.isEmpty()) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片路径为空", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }

            // 验证图片文件是否存在且可读取
            File imageFile = new File(finalImagePath);
            if (!imageFile.exists()) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片文件不存在", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }

            // 验证图片文件大小
            long fileSize = imageFile.length();
            // A zero-length file, for example from an interrupted save, is rejected here even
            // though it exists.
            if (fileSize <= 0) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片文件无效", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }


            // 验证文件是否可读取
            if (!imageFile.canRead()) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片文件不可读", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }

            // 构建返回的ImageItem
            ImageItem imageItem = null;
            try {
                imageItem = new ImageItem();

                // 设置图片ID
                String replicationId = String.valueOf(System.currentTimeMillis());
                if (replicationId != null && !replicationId.isEmpty()) {
                    imageItem.imageId = replicationId;
                } else {
                    imageItem.imageId = "img_" + System.currentTimeMillis();
                }

                // 设置图片路径
                if (finalImagePath != null && !finalImagePath.isEmpty()) {
                    imageItem.sourcePath = finalImagePath;
                    // The same saved file serves as both the full image and its thumbnail.
                    // isSelected is set so the item arrives marked as chosen.
                    imageItem.thumbnailPath = finalImagePath; // 使用同一路径作为缩略图
                    imageItem.isSelected = true;
                } else {
                    Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片路径无效", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                    confirmButton.setEnabled(true);
                    confirmButton.setText("确定");
                    return;
                }


            } catch (Exception itemEx) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "创建图片对象异常: " + itemEx.getMessage(), Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }

            // 创建图片列表
            ArrayList<ImageItem> resultImages = null;
            try {
                resultImages = new ArrayList<>();
                resultImages.add(imageItem);


            } catch (Exception listEx) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "创建图片列表异常: " + listEx.getMessage(), Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }

            // 创建返回数据
            Intent resultIntent = null;
            try {
                resultIntent = new Intent();

            } catch (Exception intentEx) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "创建返回数据异常: " + intentEx.getMessage(), Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }

            try {

                // 直接设置图片列表
                resultIntent.putExtra("image_list", resultImages);

            } catch (Exception putEx) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "添加图片数据失败: " + putEx.getMessage(), Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }

            try {
                // 验证图片数据是否已正确设置
                if (!resultIntent.hasExtra("image_list")) {
                    Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片数据设置失败", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                    confirmButton.setEnabled(true);
                    confirmButton.setText("确定");
                    return;
                }

                // 验证图片列表类型是否正确
                Serializable imageListObj = resultIntent.getSerializableExtra("image_list");
                if (!(imageListObj instanceof ArrayList)) {
                    String typeName = "null";
                    if (imageListObj != null) {
                        typeName = imageListObj.getClass().getSimpleName();
                    }
                    Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片数据类型不正确", Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                    confirmButton.setEnabled(true);
                    confirmButton.setText("确定");
                    return;
                }

                @SuppressWarnings("unchecked")
                ArrayList<ImageItem> finalList = (ArrayList<ImageItem>) imageListObj;

            } catch (Exception verifyEx) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "验证图片数据异常: " + verifyEx.getMessage(), Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }


            // 设置返回结果
            try {
                // The result is set before finish is scheduled, so it is attached when the
                // activity closes.
                setResult(RESULT_OK, resultIntent);
            } catch (Exception setEx) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "设置返回结果异常: " + setEx.getMessage(), Toast.LENGTH_SHORT).show();
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
                return;
            }

            // 添加处理完成的Toast提示（保险起见，再次显示）
            try {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片处理完成", Toast.LENGTH_SHORT).show();
            } catch (Exception toastEx) {
            }

            // 延迟关闭Activity，给用户一些时间看到处理完成的提示
            new Handler().postDelayed(ModifyPhonePhotoEditActivity.this::finishAfterDelay, 1500);

        } catch (Exception e) {
            try {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "返回结果失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception toastEx) {
            }
            try {
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
            } catch (Exception btnEx) {
            }
        }
    }

    /**
     * Decodes picPath into cropImageView and then locks the crop box to a square. A null path, a
     * decode failure or any exception shows a toast and finishes the activity, so the editor never
     * stays open with an empty view.
     */
    public final void loadImageToCropView() {
        // 处理不同类型的图片路径
        if (picPath != null) {
// 如果是URI，需要通过ContentResolver读取
            if (pathIsUri) {
                try {
                    Uri imageUri = Uri.parse(picPath);

                    // The Uri is opened read-only and decoded at full size, with no sampling on
                    // this branch.
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r");
                    if (parcelFileDescriptor != null) {
                        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                        if (bitmap != null) {
                            cropImageView.setImageBitmap(bitmap);
                        } else {
                            Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片解码失败", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        parcelFileDescriptor.close();
                    } else {
                        Toast.makeText(ModifyPhonePhotoEditActivity.this, "无法打开图片文件", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            } else {
                // 文件路径，按屏幕宽度采样加载
                try {
                    // First pass: with inJustDecodeBounds set, decodeFile only fills outWidth and
                    // outHeight and allocates no pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    DisplayMetrics metrics = DensityUtil.getDisplayMetrics(this);
                    BitmapFactory.decodeFile(picPath, options);
                    int outHeight = options.outHeight;
                    int widthPixels = metrics.widthPixels;
                    int outWidth = options.outWidth;
                    // Example: a 4000x3000 image on a 1080-pixel-wide screen gives scaledHeight =
                    // 3000*1080/4000 = 810 and sampleSize = 4000/1080 = 3 by integer division. An
                    // image narrower than the screen gives 0, so inSampleSize keeps its default
                    // and no subsampling happens. If the bounds pass fails, outWidth is 0, the
                    // division throws ArithmeticException, and the catch finishes the activity.
                    int scaledHeight = outHeight * widthPixels / outWidth;
                    int sampleSize = outWidth / widthPixels;
                    if (sampleSize > 0) {
                        options.inSampleSize = sampleSize;
                    }
                    options.outWidth = widthPixels;
                    options.outHeight = scaledHeight;
                    // Second pass: with inJustDecodeBounds cleared, the same options now decode
                    // real pixels using the sample size chosen above.
                    options.inJustDecodeBounds = false;
                    Bitmap originalBitmap = BitmapFactory.decodeFile(picPath, options);
                    if (originalBitmap == null) {
                        Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片解码失败", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    cropImageView.setImageBitmap(originalBitmap);

                } catch (Exception e) {
                    Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            // 设置图片加载完成后的配置
            try {
                // 设置裁剪比例为1:1 (正方形)
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(0);
                cropImageView.setAspectRatio(200, 200);

            } catch (Exception e) {
                Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Reached when the "path" extra was missing or the intent was null.
            Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片路径为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showInvalidCropView() {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片裁剪视图无效", Toast.LENGTH_SHORT).show();
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    private void showCropError(Exception cropEx) {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "获取裁剪图片异常: " + cropEx.getMessage(), Toast.LENGTH_SHORT).show();
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    private void showProcessFailed() {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    private void showScaleFailed() {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片缩放失败", Toast.LENGTH_SHORT).show();
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    private void showScaleError(Exception scaleEx) {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片缩放异常: " + scaleEx.getMessage(), Toast.LENGTH_SHORT).show();
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }


    /**
     * Has to run after setContentView, or findViewById finds none of these ids. Cancel and close
     * both just finish, so no result is set and the caller gets the default canceled result.
     */
    public final void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        rotateView = (ImageView) findViewById(R.id.iv_rotate);
        closeView = (ImageView) findViewById(R.id.iv_close);

        closeView.setOnClickListener(view -> onCloseClicked(view));

        cancelButton.setOnClickListener(view -> onCancelClicked(view));

        rotateView.setOnClickListener(view -> onRotateClicked(view));

        confirmButton.setOnClickListener(view -> onConfirmClicked(view));

    }

    private void onCancelClicked(View view) {
        // 取消按钮点击事件 - 直接关闭Activity
        finish();
    }

    private void onCloseClicked(View view) {
        // 关闭按钮点击事件 - 直接关闭Activity
        finish();
    }

    private void showSaveToolUnavailable() {
        Toast.makeText(ModifyPhonePhotoEditActivity.this, "图片保存工具不可用", Toast.LENGTH_SHORT).show();
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");
    }

    /**
     * Runs from the Handler posted in returnResultToStep3, after setResult has already stored
     * RESULT_OK.
     */
    private void finishAfterDelay() {
        try {
// 延迟关闭Activity
            finish();
        } catch (Exception finishEx) {
            try {
// 强制关闭
                finish();
            } catch (Exception forceEx) {
// 恢复按钮状态
                confirmButton.setEnabled(true);
                confirmButton.setText("确定");
            }
        }
    }

    /**
     * The order matters: initViews must bind cropImageView, and readIntentData must set picPath,
     * before loadImageToCropView decodes into the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_phone_photo_edit);

        initViews();
        readIntentData();
        loadImageToCropView();
    }


    /**
     * Only delegates to the superclass. Bitmaps given to cropImageView are not recycled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
