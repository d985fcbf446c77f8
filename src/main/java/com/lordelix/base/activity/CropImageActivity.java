/*
 * Shows an image in a square crop view and returns the cropped result to the caller. onCreate
 * reads path, picWidth and pathIsUri from the launch intent. It decodes the image either from a
 * content Uri or from a file path downsampled to the screen width, and locks the crop frame to a
 * 1:1 ratio. Save shows a toast; half a second later the image is cropped, optionally scaled to a
 * picWidth square, passed to ImageUtils.saveBitmapToCache, and the activity finishes with
 * RESULT_OK.
 */
package com.lordelix.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.lordelix.R;

import java.io.FileNotFoundException;
import java.io.IOException;

import app.ui.DensityUtil;
import app.ui.ImageUtils;
import app.ui.ToastUtil;

/**
 * 图片裁剪页面
 */

public class CropImageActivity extends BaseAppCompatActivity {

    public static final String TAG =  "CropImageActivity";

    public CropImageView cropImageView;
    public Button saveButton;
    public ImageView rotateButton;
    public ImageView closeButton;
    public String imagePath;
    /**
     * Each rotate press turns the image by this many degrees.
     */
    public int rotateDegrees = 90;
    /**
     * Stays -1 unless the caller supplies picWidth; only a positive value triggers scaling.
     */
    public int picWidth = -1;
    public boolean pathIsUri = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        cropImageView = (CropImageView) findViewById(R.id.a);
        saveButton = (Button) findViewById(R.id.Wi);
        rotateButton = (ImageView)findViewById(R.id.Zp);
        closeButton = (ImageView)findViewById(R.id.dj);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(rotateDegrees);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CropImageActivity.this,"图片处理中...",Toast.LENGTH_LONG).show();

                // The crop runs 500 ms later on the main thread through a Handler, after the
                // processing toast has been shown.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        try
                        {
                            Bitmap bitmap = cropImageView.getCroppedImage();
                            if (picWidth > 0)
                            {
                                //要压缩下
                                bitmap = ImageUtils.scaleBitmap(bitmap, picWidth, picWidth);
                            }

                            ImageUtils.saveBitmapToCache(bitmap, CropImageActivity.this);

                            // The result code is RESULT_OK on both paths; callers must read the
                            // boolean result extra to tell success from an IOException.
                            intent.putExtra("result", true);
                            setResult(RESULT_OK, intent);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            intent.putExtra("result", false);
                            setResult(RESULT_OK, intent);
                        }
                        CropImageActivity.this.finish();
                    }
                };

                Handler handler = new Handler();
                handler.postDelayed(task, 500);
            }
        });

        imagePath = getIntent().getStringExtra("path");
        picWidth= getIntent().getIntExtra("picWidth",-1);//只能处理正方形的

        pathIsUri = getIntent().getBooleanExtra("pathIsUri", false);
        if(pathIsUri){
            Uri uri = Uri.parse(imagePath);
            try {
                Bitmap bitmap = ImageUtils.decodeBitmapFromUri(this,uri);

                if(bitmap != null){

                    cropImageView.setImageBitmap(bitmap);
                    // The fixed 200:200 ratio keeps the crop frame square, which matches the
                    // square scaling applied through picWidth.
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setGuidelines(0);
                    cropImageView.setAspectRatio(200,200);
                } else {
                    ToastUtil.showToast("获取图片信息失败：bitmap == null");
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast("获取图片信息失败："+e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast("获取图片信息失败："+e.getMessage());
            }
        }else{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A first pass with inJustDecodeBounds reads only the image size; bm stays null.
            options.inJustDecodeBounds = true;
            DisplayMetrics displayMetrics = DensityUtil.getDisplayMetrics(this);
            Bitmap bm = BitmapFactory.decodeFile(imagePath, options);

            int ratioHeight = options.outHeight;
            int ratioWidth = options.outWidth;
            // A zero or negative width means the size could not be read, and returning here also
            // avoids dividing by it below.
            if (ratioWidth <= 0) {
                ToastUtil.showToast("获取图片信息失败");
                return;
            }

            int width = displayMetrics.widthPixels;
            int height = width * ratioHeight / ratioWidth;

            // Integer division picks the sample size. A 3000 px wide image on a 1080 px screen
            // gives 2, so the decode yields 1500 px; an image narrower than the screen gives 0 and
            // is decoded at full size.
            int scale = options.outWidth / width;
            if(scale>0){
                options.inSampleSize = scale;
            }
            options.outWidth = width;
            options.outHeight = height;
            options.inJustDecodeBounds = false;
            // The second pass decodes the real pixels now that inJustDecodeBounds is false.
            bm = BitmapFactory.decodeFile(imagePath, options);

            cropImageView.setImageBitmap(bm);
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setGuidelines(0);
            cropImageView.setAspectRatio(200,200);
        }

    }
}
