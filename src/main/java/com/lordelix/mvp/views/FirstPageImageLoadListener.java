/*
 * Sizes and shows the activity's redPackagePic from an image load result: a loaded bitmap is shown
 * at one eighth of the screen width with its height scaled to keep the bitmap's aspect ratio,
 * while a failed load shows the bundled red envelope icon instead.
 */
package com.lordelix.mvp.views;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.base.listener.ImageLoader;

class FirstPageImageLoadListener implements ImageLoader {
    final FirstPageActivity activity;

    FirstPageImageLoadListener(FirstPageActivity firstPageActivity) {
        activity = firstPageActivity;
    }

    @Override
    public void onLoadComplete(ImageView imageView ,String url, Bitmap bitmap) {
        activity.redPackagePic.setImageBitmap(bitmap);
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();

        // Example: screenWidth 1080 gives width 135; a 200x300 bitmap then gives height
        // 135*300/200 = 202, multiplying before dividing so integer division loses less.
        int displayWidth=activity.screenWidth/8;
        int displayHeight = displayWidth*h/w;

        ViewGroup.LayoutParams params= activity.redPackagePic.getLayoutParams();
        params.width=displayWidth;
        params.height=displayHeight;
        activity. redPackagePic.setLayoutParams(params);
        activity. redPackagePic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(ImageView imageView, String uri) {
        //找不到图片时的处理
        activity.redPackagePic.setVisibility(View.VISIBLE);
        activity.redPackagePic.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_red_envelop));
    }
}
