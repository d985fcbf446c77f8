package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
            view = holder.build();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BrandPrivilegeBean brand = (BrandPrivilegeBean) items.get(position);
        imageLoader.displayImage(holder.show, brand.img_show);
        imageLoader.displayImage(holder.logo, brand.img_logo);
        holder.title.setText(TextUtils.isEmpty(brand.cu_title) ? brand.title : brand.title + " " + brand.cu_title);
        String rate = TextUtils.isEmpty(brand.rate_max) || brand.rate_max.equals(brand.rate_min)
                ? brand.rate_min : brand.rate_min + "-" + brand.rate_max;
        holder.rate.setText(TextUtils.isEmpty(rate) ? "" : "返利 " + rate + "%");
        holder.count.setText(TextUtils.isEmpty(brand.total_num) ? "" : brand.total_num + "件");
        view.setOnClickListener(v -> {
            HotPic hotPic = new HotPic();
            hotPic.link_type = "super_store_detail";
            hotPic.about_id = brand.id;
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
        });
        brand.isFirstShow = animateScaleUp(brand.isFirstShow, view);
        return view;
    }

    class ViewHolder {
        ImageView show, logo;
        TextView title, rate, count;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 6);
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(pad, pad, pad, pad);
            show = new ImageView(activity);
            show.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(show, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(activity, 90)));
            LinearLayout line = new LinearLayout(activity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            logo = new ImageView(activity);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int size = DensityUtil.dipToPx(activity, 24);
            line.addView(logo, new LinearLayout.LayoutParams(size, size));
            title = new TextView(activity);
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPadding(pad, 0, 0, 0);
            line.addView(title);
            cell.addView(line);
            LinearLayout bottom = new LinearLayout(activity);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            rate = new TextView(activity);
            rate.setTextColor(0xFFF7913F);
            count = new TextView(activity);
            count.setTextColor(0xFF999999);
            bottom.addView(rate, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bottom.addView(count);
            cell.addView(bottom);
            return cell;
        }
    }
}
