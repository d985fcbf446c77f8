/*
 * Displays one image from a URL in a zoomable PhotoView, with save and share buttons. newInstance
 * stores the URL in the arguments; onCreateView reads it back, binds listeners and starts a Glide
 * load that toggles the progress bar. On Android 10 and later, saving runs
 * saveOrRequestPermission, saveImage, then downloadAndSave: the file is downloaded to the cache
 * directory, decoded, written through MediaStore or, if that fails, to the public Pictures
 * directory, and the temporary file is then deleted. On earlier versions a string-resource toast
 * is shown instead. Sharing is handed to a ShareCallback set by the host.
 */
package com.lordelix.newversion.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordelix.R;
import com.lordelix.base.fragment.BaseFragment;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.ui.ApkFileVerifier;
import app.ui.DensityUtil;
import app.ui.ImageUtils;
import app.ui.DownloadCallback;
import app.ui.ToastUtil;

public class ImageShowFragment extends BaseFragment {

    /**
     * Request code checked in onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 100;

    public PhotoView photoView;
    public ProgressBar progressBar;
    public ImageView saveButton;
    public ImageView shareButton;
    public String url;
    /**
     * Captured in onCreateView; the save path uses it for the cache directory, the content
     * resolver and the scan broadcast.
     */
    public Context context;

    public ShareCallback shareListener;

    /**
     * Receives the image URL when the user shares; without one, share() shows a "not supported"
     * toast.
     */
    public interface ShareCallback {
        void onShare(String imageUrl);
    }

    /**
     * The URL goes into the arguments under "url", which onCreateView reads, so it survives the
     * framework recreating the fragment.
     */
    public static ImageShowFragment newInstance(String url) {
        ImageShowFragment fragment = new ImageShowFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.e1, container, false);
        context = getContext();
        photoView = (PhotoView) rootView.findViewById(R.id.Pk);
        progressBar = (ProgressBar) rootView.findViewById(R.id.km);
        saveButton = (ImageView) rootView.findViewById(R.id.C4);
        shareButton = (ImageView) rootView.findViewById(R.id.es);

        // Without arguments url stays null, so loadImage returns early and save or share report
        // the missing address.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }

        // Listeners are bound before the load starts, so the buttons work while the image is still
        // loading.
        bindListeners();
        loadImage();

        return rootView;
    }

    /**
     * Stores only the listener that share() will call with the URL.
     */
    public void setShareListener(ShareCallback listener, Object context) {
        this.shareListener = listener;
    }

    /**
     * A tap on the photo closes the host activity.
     */
    private void onPhotoTap(ImageView view, float x, float y) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onSaveClick(View view) {
        saveOrRequestPermission();
    }

    private void onShareClick(View view) {
        share();
    }

    public final void bindListeners() {
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        saveButton.setOnClickListener(view -> onSaveClick(view));
        shareButton.setOnClickListener(view -> onShareClick(view));
    }

    /**
     * Hides the photo and shows the progress bar until Glide delivers; on failure the photo stays
     * hidden and a toast is shown.
     */
    public final void loadImage() {
        if (TextUtils.isEmpty(url)) return;
        progressBar.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);

        // Glide.with(this) ties the request to the fragment's lifecycle; onLoadCleared hides the
        // progress bar when the request is cleared.
        Glide.with(this)
                .load(url)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        photoView.setImageDrawable(resource);
                        progressBar.setVisibility(View.GONE);
                        photoView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showToast("图片加载失败");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 判断是否支持 MediaStore（Android 10+）
     */
    public final boolean supportsMediaStore() {
        // VERSION_CODES.Q is API level 29, so this is true from Android 10 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 保存或申请权限
     */
    public final void saveOrRequestPermission() {
        // Below API 29 requestStoragePermission is called, and its own version check leads there
        // to the R.string.e4 toast.
        if (supportsMediaStore()) {
            // Android 10+：直接保存
            saveImage();
        } else {
            // Android 9 及以下
            requestStoragePermission();
        }
    }

    /**
     * 请求存储权限
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
            // Android 10+：直接保存
            saveImage();
        } else {
            // Android 9 及以下：显示提示
            ToastUtil.showToast(getString(R.string.e4));
        }
    }

    /**
     * 保存图片
     */
    public final void saveImage() {
        // An empty URL stops the save before any version check or download.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("图片地址为空");
            return;
        }

        // 根据 Android 版本选择保存方式
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
            // Android 10+：下载并保存
            downloadAndSave();
        } else {
            // Android 9 及以下：显示提示
            ToastUtil.showToast(getString(R.string.e4));
        }
    }

    /**
     * 下载并保存图片
     */
    public final void downloadAndSave() {
        // The outer try covers only setup and starting the download; the callbacks run later and
        // handle their own errors.
        try {
            String cacheDir = context.getCacheDir().getAbsolutePath();
            // The current time in milliseconds keeps each temporary file name distinct within the
            // cache directory.
            String tempFileName = cacheDir + "/temp_download_" + System.currentTimeMillis() + ".jpg";

            ApkFileVerifier.download(url, tempFileName, new DownloadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String filePath) {
                    // The gallery file gets a separate time-based name, independent of the
                    // temporary download name.
                    String fileName = "示例应用_" + System.currentTimeMillis() + ".jpg";
                    try {
                        // decodeFile returns null for data it cannot decode, which leads to the
                        // parse-failure toast.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            // MediaStore is tried first; if it fails, the bitmap is written as a
                            // JPEG at quality 90 into the public Pictures directory, and a
                            // media-scan broadcast tells the gallery about the new file.
                            boolean saved = saveBitmapToMediaStore(bitmap, fileName);
                            if (!saved) {
                                String directoryPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES).toString();
                                String finalPath = directoryPath + "/" + fileName;

                                try {
                                    FileOutputStream fos = new FileOutputStream(finalPath);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                    fos.flush();
                                    fos.close();

                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri contentUri = Uri.fromFile(new File(finalPath));
                                    intent.setData(contentUri);
                                    context.sendBroadcast(intent);

                                    saved = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    saved = false;
                                }
                            }

                            if (saved) {
                                ToastUtil.showToast("图片已保存到相册");
                            } else {
                                ToastUtil.showToast("保存失败");
                            }
                        } else {
                            ToastUtil.showToast("图片解析失败");
                        }

                        // The temporary download is removed after decoding and saving, whether or
                        // not the save succeeded.
                        new File(filePath).delete();

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast("保存失败");
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.showToast("下载失败: " + error);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("保存失败");
        }
    }

    /**
     * Inserts an image row with its name, MIME type and a Pictures RELATIVE_PATH, then writes the
     * JPEG to it. It returns true only when a stream opens and compress succeeds. Otherwise the
     * inserted row is deleted so no empty entry remains, and the caller falls back to a direct
     * file.
     */
    private boolean saveBitmapToMediaStore(Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return false;
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            if (os != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.getContentResolver().delete(uri, null, null);
        return false;
    }

    /**
     * Both a listener and a non-empty URL are needed; otherwise the "not supported" toast is
     * shown.
     */
    public final void share() {
        if (shareListener != null && !TextUtils.isEmpty(url)) {
            shareListener.onShare(url);
        } else {
            ToastUtil.showToast("暂不支持分享");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                ToastUtil.showToast("需要存储权限才能保存图片");
            }
        }
    }
}
