/*
 * Binds one raised-rebate shop cell for MallGridAdapter and hands back the cell's link as a
 * HotPic. bind fills the views from the MoreRebateBean at the position, and it returns null
 * instead of a HotPic when the shop has no click_url.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lordelix.adapter.mallrebate.MallGridAdapter;
import com.lordelix.model.HotPic;
import com.lordelix.model.mallRebate.MoreRebateBean;

import java.util.ArrayList;

/**
 * The shops with a raised rebate (double_rebate_shops): picture, title, the rebate before and
 * after ("1.3 → 5"), and the time left. A cell opens its click_url in the web view.
 */
public class MoreRebateAdapter extends MallGridAdapter {

    public MoreRebateAdapter(Activity activity, ArrayList<MoreRebateBean> items) {
        super(activity, items);
    }

    @Override
    protected HotPic bind(ViewHolder holder, View view, int position) {
        MoreRebateBean bean = (MoreRebateBean) items.get(position);
        imageLoader.displayImage(holder.logo, bean.img);
        holder.name.setText(TextUtils.isEmpty(bean.title) ? bean.shop_name : bean.title);
        // Each part is added only when non-empty: the prefix first, then the old rebate with the
        // arrow, then the new rebate. Old "1.3" and new "5" give "1.3 → 5", and with no old rebate
        // only "5" is shown.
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
        // The result is kept on the bean, not the view, so it stays with the item when the cell is
        // recycled.
        bean.isFirstShow = animateScaleUp(bean.isFirstShow, view);
        if (TextUtils.isEmpty(bean.click_url)) {
            return null;
        }
        HotPic hotPic = new HotPic();
        hotPic.link_type = "web";
        hotPic.url = bean.click_url;
        hotPic.title = bean.shop_name;
        return hotPic;
    }
}
