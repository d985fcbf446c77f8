/*
 * Sizes and shows the red-package image on the first page. A loaded bitmap is scaled to one eighth
 * of the screen width, keeping its aspect ratio. A failed load falls back to a bundled envelope
 * icon. Either way the view ends up visible.
 */
package com.lordelix.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.base.listener.ImageLoader;

class FirstPageImageCallback implements ImageLoader {
    final FirstPageActivity activity;
    FirstPageImageCallback(FirstPageActivity activity){
        this.activity=activity;
    }
    @Override
    public void onLoadComplete(ImageView imageView,String url,Bitmap bitmap) {
        activity.redPackagePic.setImageBitmap(bitmap);
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        int viewWidth=activity.screenWidth/8;
        // Height keeps the bitmap's aspect ratio using integer maths. For example, a 200x100
        // bitmap on a 1080-pixel-wide screen gives width 1080/8 = 135 and height 100*135/200 = 67,
        // truncated from 67.5.
        int viewHeight=height*viewWidth/width;
        ViewGroup.LayoutParams layoutParams=activity.redPackagePic.getLayoutParams();
        layoutParams.width=viewWidth;
        layoutParams.height=viewHeight;
        activity.redPackagePic.setLayoutParams(layoutParams);
        activity.redPackagePic.setVisibility(View.VISIBLE);
    }
    @Override
    public void onLoadFailed(ImageView imageView,String url) {
        activity.redPackagePic.setVisibility(View.VISIBLE);
        activity.redPackagePic.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_red_envelop));
    }
}
