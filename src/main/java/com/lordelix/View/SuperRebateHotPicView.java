/*
 * Shows one promotional picture inside a rounded frame and opens its target when tapped. Each
 * constructor builds the image options and calls initViews, which inflates the layout into this
 * view, sets the picture height from the screen width and rounds the frame with radius 10. setData
 * then loads HotPic.img into the picture and makes a tap on the frame call HotPicJumper with the
 * host context cast to BaseActivity.
 */
package com.lordelix.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordelix.R;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.model.HotPic;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ui.DensityUtil;
import app.ui.HotPicJumper;

public class SuperRebateHotPicView extends RelativeLayout {


    public Context context;
    public LayoutInflater inflater;

    public PanicBuyingGoodsInListBean goodsBean;

    // 视图控件
    public ImageView picImage;

    public RoundLayout roundLayout;

    /**
     * Shows a placeholder while loading and a failure image for an empty or failed URI, with
     * memory and disk caching and two-byte RGB_565 pixels.
     */
    public DisplayImageOptions imageOptions;

    public SuperRebateHotPicView(Context context) {
        this(context, null);
    }

    public SuperRebateHotPicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflater = LayoutInflater.from(context);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.img_loading_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.img_load_failed) // resource or drawable
                .showImageOnFail(R.mipmap.img_load_failed) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        initViews();
    }

    public final void initViews() {
        // Only the height is computed; the picture's width comes from the inflated layout.
        int picHeight = DensityUtil.scaleByScreenWidth(this.context, 700, 300);

        View view = LayoutInflater.from(this.context).inflate(R.layout.view_super_rebate_hot_pic, this);

        roundLayout = view.findViewById(R.id.rl_root);
        picImage = view.findViewById(R.id.iv_hot_pic);

        RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams)picImage.getLayoutParams();
        picParams.height = picHeight;
        picImage.setLayoutParams(picParams);

        // 圆角
        roundLayout.setRoundLayoutRadius(10.0F);
    }

    /**
     * Does nothing when borderWidth is zero or negative; otherwise it builds an inner BorderInfo
     * on roundLayout and applies it.
     */
    public void setBorderStyle(int color, int borderWidth, float xRadius) {
        if (roundLayout == null || borderWidth <= 0)
            return;

        RoundLayout.BorderInfo borderInfo = roundLayout.new BorderInfo();

        borderInfo.radius = xRadius;
        borderInfo.width = borderWidth;
        borderInfo.color = color;

        roundLayout.setBorderInfo(borderInfo);
    }

    public void setData(final HotPic hotPic) {
        // The listener captures this HotPic, so calling setData again retargets the tap.
        roundLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HotPicJumper.jumpWithDefaults((BaseActivity)SuperRebateHotPicView.this.context, hotPic);
            }
        });

        ImageLoader.getInstance().displayImage(hotPic.img, picImage, imageOptions);
    }
}
