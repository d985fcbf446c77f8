/*
 * One page of the goods-detail image pager: reads the image URL from the "img" argument that
 * GoodsDetailTopPicsView sets and loads it into the page's ImageView.
 */
package com.lordelix.newversion.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.base.fragment.BaseFragment;

import app.ui.ImageLoader3;

/**
 * 商品详情首部Fragment
 */
public class GoodsDetailTopImageFragment extends BaseFragment {

    public String imageUrl;
    public ImageView imageView;

    public GoodsDetailTopImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle b = getArguments();
        if(b!=null){
            imageUrl = b.getString("img");
        }
        View v = inflater.inflate(R.layout.c1,container,false);

        imageView = v.findViewById(R.id.Pk);
        // With no arguments or an empty URL the ImageView is left without an image.
        if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader3 imageLoader = new ImageLoader3();
            imageLoader.displayImage(imageView,imageUrl);
        }

        // Inflating with attachToRoot false normally leaves no parent; the guard detaches v if one
        // exists, since a view that already has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) v.getParent();
        if(parent!=null){
            parent.removeView(v);
        }
        return v;
    }
}
