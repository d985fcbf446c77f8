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
import com.lordelix.model.mallRebate.CuponBean;

import java.util.ArrayList;

import app.ui.BaseActivityContext;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.ImageLoader3;

/**
 * The mall coupon grid (coupon_list): shop logo, coupon value, title and expiry. A cell opens the
 * coupon's detail page, as a "coupon" link does.
 */
public class CouponAdapter extends BaseListAdapter {

    private final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();
    /**
     * All rows of the list on the server (page.totalRows).
     */
    public int totalCount;

    public CouponAdapter(Activity activity, ArrayList<CuponBean> items) {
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
        final CuponBean coupon = (CuponBean) items.get(position);
        imageLoader.displayImage(holder.logo, coupon.img);
        holder.price.setText(TextUtils.isEmpty(coupon.coupon_price) ? "" : "¥" + coupon.coupon_price);
        holder.title.setText(coupon.title);
        holder.expire.setText(coupon.expire_info);
        view.setOnClickListener(v -> {
            HotPic hotPic = new HotPic();
            hotPic.link_type = "coupon";
            hotPic.about_id = coupon.coupon_id;
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
        });
        coupon.isFirstShow = animateScaleUp(coupon.isFirstShow, view);
        return view;
    }

    class ViewHolder {
        ImageView logo;
        TextView price, title, expire;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 8);
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, pad);
            logo = new ImageView(activity);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(logo, new LinearLayout.LayoutParams(DensityUtil.dipToPx(activity, 80), DensityUtil.dipToPx(activity, 40)));
            price = new TextView(activity);
            price.setTextColor(0xFFF7913F);
            price.setTextSize(16);
            title = new TextView(activity);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            expire = new TextView(activity);
            expire.setTextColor(0xFF999999);
            expire.setTextSize(12);
            cell.addView(price);
            cell.addView(title);
            cell.addView(expire);
            return cell;
        }
    }
}
