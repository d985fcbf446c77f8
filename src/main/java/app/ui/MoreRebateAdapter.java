package app.ui;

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
import com.lordelix.model.mallRebate.MoreRebateBean;

import java.util.ArrayList;

/**
 * The shops with a raised rebate (double_rebate_shops): picture, title, the rebate before and
 * after ("1.3 → 5"), and the time left. A cell opens its click_url in the web view.
 */
public class MoreRebateAdapter extends BaseListAdapter {

    private final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();
    /**
     * All rows of the list on the server (page.totalRows).
     */
    public int totalCount;

    public MoreRebateAdapter(Activity activity, ArrayList<MoreRebateBean> items) {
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
        final MoreRebateBean bean = (MoreRebateBean) items.get(position);
        imageLoader.displayImage(holder.pic, bean.img);
        holder.title.setText(TextUtils.isEmpty(bean.title) ? bean.shop_name : bean.title);
        StringBuilder rebate = new StringBuilder();
        if (!TextUtils.isEmpty(bean.new_rebate_prefix)) {
            rebate.append(bean.new_rebate_prefix);
        }
        if (!TextUtils.isEmpty(bean.old_rebate)) {
            rebate.append(bean.old_rebate).append(" → ");
        }
        if (!TextUtils.isEmpty(bean.new_rebate)) {
            rebate.append(bean.new_rebate);
        }
        holder.rebate.setText(rebate);
        holder.time.setText((bean.remaining_time_desc == null ? "" : bean.remaining_time_desc)
                + (bean.expire_time == null ? "" : bean.expire_time));
        view.setOnClickListener(v -> {
            if (TextUtils.isEmpty(bean.click_url)) {
                return;
            }
            HotPic hotPic = new HotPic();
            hotPic.link_type = "web";
            hotPic.url = bean.click_url;
            hotPic.title = bean.shop_name;
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
        });
        bean.isFirstShow = animateScaleUp(bean.isFirstShow, view);
        return view;
    }

    class ViewHolder {
        ImageView pic;
        TextView title, rebate, time;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 8);
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, pad);
            pic = new ImageView(activity);
            pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(pic, new LinearLayout.LayoutParams(DensityUtil.dipToPx(activity, 80), DensityUtil.dipToPx(activity, 40)));
            title = new TextView(activity);
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);
            rebate = new TextView(activity);
            rebate.setTextColor(0xFFF7913F);
            time = new TextView(activity);
            time.setTextColor(0xFF999999);
            time.setTextSize(12);
            cell.addView(title);
            cell.addView(rebate);
            cell.addView(time);
            return cell;
        }
    }
}
