/*
 * Image-load callback for the first page's red package view. On success it shows the loaded
 * bitmap, and on failure it falls back to the bundled red envelope icon.
 */
package com.lordelix.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.base.listener.ImageLoader;

class FristPageImageListener
    implements ImageLoader
{
    final FristPageFragment outerFragment;

    FristPageImageListener(FristPageFragment fragment)
    {
        outerFragment = fragment;
    }

    @Override
    public void onLoadFailed(ImageView imageView, String imageUrl)
    {
        // Visibility is set in both callbacks, so the view appears whether or not the remote image
        // loads.
        outerFragment.redPackageView.setVisibility(View.VISIBLE);
        outerFragment.redPackageView.setImageDrawable(outerFragment.getResources().getDrawable(R.mipmap.icon_red_envelop));
    }

    @Override
    public void onLoadComplete(ImageView imageView, String imageUrl, Bitmap bitmap)
    {
        outerFragment.redPackageView.setImageBitmap(bitmap);
        outerFragment.redPackageView.setVisibility(View.VISIBLE);
    }
}
