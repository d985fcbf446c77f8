/*
 * Turns a list of picture items into one page view per item for a ViewPager, showing each picture
 * from a local resource or through ImageLoader3. setItems must run before the pager asks for
 * pages, because it fills pageViews, which getCount, instantiateItem and destroyItem read by
 * position. When looping is on and there are at least two items, the list is padded with a copy of
 * the last item at the front and the first item at the end.
 */
package com.lordelix.base.widget.rollingdisplayview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import app.ui.ImageLoader3;

/**
 * 循环图片适配器
 */
public class PicRollingPagerAdapter extends PagerAdapter {
    public static final String TAG = "a";

    /**
     * Pages in display order; with looping on and two or more items this holds items.size() + 2
     * views.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();
    public ImageLoader3 imageLoader;
    public DisplayImageOptions displayOptions;  //图片显示配置
    public boolean isLooping;
    public ArrayList<? extends PicRollingDisplayView.RollingPicItem> items;
    public int count = 0;

    public PicRollingDisplayView.ItemClickListener itemClickListener;


    /**
     * Relies on imageLoader being set for items that are not type 2, which setItems does before
     * its first call here.
     */
    public final void addItemView(Context context, final PicRollingDisplayView.RollingPicItem item) {
        View view = LayoutInflater.from(context).inflate(R.layout.h0, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read only when the page is clicked, so
                // setItemOnClickListener still works after the pages are built.
                if (itemClickListener != null) itemClickListener.onItemClick(item);
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.g0);
        // 2: picture from a local resource
        if (item.getPicType() == 2){
            imageView.setImageResource(item.getPicResourceId());
        }else {
            imageLoader.displayImage(imageView, item.getPicURL());
        }
        pageViews.add(view);
    }

    public void setItems(Context context, ArrayList<? extends PicRollingDisplayView.RollingPicItem> items, boolean isLooping) {
        //默认图片加载设置
        if (pageViews.size() > 0) pageViews.clear();
        // The loader is created only once and reused on later setItems calls.
        if (imageLoader == null) imageLoader = new ImageLoader3(R.mipmap.n9,R.mipmap.g9,
                R.mipmap.g9);

        this.isLooping = isLooping;
        // With looping on and items A, B, C, the pages become C, A, B, C, A, so getCount returns
        // 5; a single item gets no padding pages.
        if (isLooping && items.size() > 1) addItemView(context, items.get(items.size() - 1));
        for (PicRollingDisplayView.RollingPicItem item : items) addItemView(context,item);
        if (isLooping && items.size() > 1) addItemView(context, items.get(0));
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Also stores the size in count as a side effect.
        return count = (pageViews == null ? 0 : pageViews.size());
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews == null ? null : pageViews.get(position));
        // The same view instance that was added is returned, so the identity check in
        // isViewFromObject matches it.
        return pageViews == null ? null : pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setItemOnClickListener(PicRollingDisplayView.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
