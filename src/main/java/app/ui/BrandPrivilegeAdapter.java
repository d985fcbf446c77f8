/*
 * Fills one grid cell per BrandPrivilegeBean, reusing a ViewHolder that ViewUtils injects from
 * layout y5 and that is kept in the view's tag. Each bind sets both images and the texts, then
 * replaces the click listener so a recycled cell opens the brand it now shows. The flag that
 * animateScaleUp returns is written back to the bean, so the entry animation state stays with the
 * item rather than with the recycled view.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.HotPic;
import com.lordelix.model.brandPrivilege.BrandPrivilegeBean;

import java.util.ArrayList;

/**
 * The brand grid of one brand type (super_store_list): show picture, logo, title, the rebate range
 * ("rate_min–rate_max%") and the goods count. A cell opens the brand page, as a
 * "super_store_detail" link does.
 */
public class BrandPrivilegeAdapter extends BaseListAdapter {

    private final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public BrandPrivilegeAdapter(Activity activity, ArrayList<BrandPrivilegeBean> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.y5, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // items must hold BrandPrivilegeBean objects, or this cast fails.
        final BrandPrivilegeBean brand = (BrandPrivilegeBean) items.get(position);
        imageLoader.displayImage(holder.show, brand.img_show);
        imageLoader.displayImage(holder.logo, brand.img_logo);
        // For title "Nike" and cu_title "Outlet" the cell reads "Nike Outlet"; an empty cu_title
        // leaves just "Nike".
        holder.title.setText(TextUtils.isEmpty(brand.cu_title) ? brand.title : brand.title + " " + brand.cu_title);
        // rate_min "5" and rate_max "12" give "5-12"; an empty rate_max, or one equal to rate_min,
        // gives just "5".
        String rate = TextUtils.isEmpty(brand.rate_max) || brand.rate_max.equals(brand.rate_min)
                ? brand.rate_min : brand.rate_min + "-" + brand.rate_max;
        // Empty strings are set rather than skipped, so a recycled cell never keeps the previous
        // brand's rate or count.
        holder.rate.setText(TextUtils.isEmpty(rate) ? "" : activity.getString(R.string.brand_rebate_range, rate));
        holder.count.setText(TextUtils.isEmpty(brand.total_num) ? "" : activity.getString(R.string.brand_goods_count, brand.total_num));
        view.setOnClickListener(v -> {
            HotPic hotPic = new HotPic();
            hotPic.link_type = "super_store_detail";
            hotPic.about_id = brand.id;
            // The click casts activity to BaseActivityContext, so the adapter only works in an
            // activity of that type.
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
        });
        brand.isFirstShow = animateScaleUp(brand.isFirstShow, view);
        return view;
    }

    class ViewHolder {
        @ViewInject(R.id.pic)
        ImageView show;
        @ViewInject(R.id.logo)
        ImageView logo;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.rebate)
        TextView rate;
        @ViewInject(R.id.number)
        TextView count;
    }
}
