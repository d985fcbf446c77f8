package com.lordelix.adapter.mallrebate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.HotPic;
import com.lordelix.model.exchangeGift.ShopSimpleBean;

import java.util.ArrayList;

import app.ui.BaseActivityContext;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.ImageLoader3;

/**
 * The shop grid (shop_list): logo, shop name and its rebate. A cell opens the mall page of its
 * shop, as a "shop" link does (the new-style page when use_new_style is "1").
 */
public class ShopAdapter extends BaseListAdapter {

    private final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();
    /**
     * All rows of the list on the server (page.totalRows).
     */
    public int totalCount;

    public ShopAdapter(Activity activity, ArrayList<ShopSimpleBean> items) {
        super(activity, items);
        this.activity = activity;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = holder.build();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShopSimpleBean shop = (ShopSimpleBean) items.get(position);
        imageLoader.displayImage(holder.logo, shop.img);
        holder.name.setText(shop.shop_name);
        holder.rebate.setText(!TextUtils.isEmpty(shop.rebate_desc) ? shop.rebate_desc
                : TextUtils.isEmpty(shop.rebate_number) ? shop.no_rebate_desc : shop.rebate_number);
        view.setOnClickListener(v -> {
            HotPic hotPic = new HotPic();
            hotPic.link_type = "shop";
            hotPic.shop_id = shop.shop_id;
            hotPic.title = shop.shop_name;
            hotPic.use_new_style = shop.use_new_style;
            hotPic.fromTaobaoPage = shop.fromTaobaoPage;
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
        });
        shop.isFirstShow = animateScaleUp(shop.isFirstShow, view);
        return view;
    }

    class ViewHolder {
        ImageView logo;
        TextView name, rebate;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 8);
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, pad);
            logo = new ImageView(activity);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(logo, new LinearLayout.LayoutParams(DensityUtil.dipToPx(activity, 80), DensityUtil.dipToPx(activity, 40)));
            name = new TextView(activity);
            name.setMaxLines(1);
            name.setEllipsize(TextUtils.TruncateAt.END);
            rebate = new TextView(activity);
            rebate.setTextColor(0xFFF7913F);
            rebate.setTextSize(12);
            rebate.setMaxLines(1);
            cell.addView(name);
            cell.addView(rebate);
            return cell;
        }
    }
}
