/*
 * Shows one image full screen in a zoomable PhotoView, taken from a url, a local file path or a
 * drawable resource passed in the intent, in that order of preference. A tap on the photo or on
 * view bq closes the screen.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.github.chrisbanes.photoview.PhotoView;

import app.ui.ImageLoader3;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ToastUtil;

public class ImageShowActivity extends NetBaseAppCompatActivity {
	public PhotoView photoView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bh);
		photoView=(PhotoView)findViewById(R.id.Pk);
		// The hint appears only until the stored flag is set, so it shows just on the first visit.
		if (!PrefsUtil.getBoolean("isFirstLaunchImageShowPage")) {
			ToastUtil.showToast("双击放大或缩小图片，单击退出。");
			PrefsUtil.putBoolean("isFirstLaunchImageShowPage", true);
		}
		String picPath=getIntent().getStringExtra("picPath");
		String url=getIntent().getStringExtra("url");
		// The default resource id doubles as the "no drawable given" marker, so passing
		// R.drawable.z0 itself counts as no source.
		int drawableId=getIntent().getIntExtra("drawableId",R.drawable.z0);
		if(TextUtils.isEmpty(picPath)&&TextUtils.isEmpty(url)&&drawableId==R.drawable.z0){
			show(R.string.z0);
			// With no source, a message is shown and the screen closes after one second.
			photoView.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			},1000);
			return;
		}
		photoView.setOnPhotoTapListener((view, x, y) -> finish());
		// Hidden while loading starts and made visible 500 ms later.
		photoView.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(url)){
			new ImageLoader3().displayImage(photoView,url);
		}else if(!TextUtils.isEmpty(picPath)){
			new ImageLoader3().displayImage(photoView, "file://"+picPath);
		}else{
			new ImageLoader3().loadResource(photoView,drawableId);
		}
		photoView.postDelayed(new Runnable() {
			@Override
			public void run() {
				photoView.setVisibility(View.VISIBLE);
			}
		},500);
		photoView.setOnClickListener(view -> finish());
		findViewById(R.id.bq).setOnClickListener(view -> finish());
	}
}
