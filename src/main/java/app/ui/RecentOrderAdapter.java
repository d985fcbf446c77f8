/*
 * Builds ticker pages from the orders list. setData swaps that list and notifies the pager.
 * instantiateItem makes a fresh ImageRowView for each position and adds it to the container, and
 * destroyItem removes that same view. Since getItemPosition always answers POSITION_NONE, every
 * data change makes the pager drop and rebuild all pages instead of reusing them.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.lordelix.model.personalCenter.RecentOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the personal centre's recent-rebate-order ticker: one page per order (picture, shop
 * and goods, status and time); a tap opens the order's link when it has one.
 */
public class RecentOrderAdapter extends PagerAdapter {

    public Activity activity;
    public List<RecentOrderBean> orders = new ArrayList<>();
    public ImageLoader3 imageLoader = new ImageLoader3();

    public RecentOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<RecentOrderBean> data) {
        // A null list becomes an empty one, so getCount never dereferences null. A non-null list
        // is stored as the given reference.
        orders = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the row view itself as the page key, so an identity comparison
        // matches each page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RecentOrderBean order = orders.get(position);
        ImageRowView row = new ImageRowView(activity, 36);
        row.setTexts(order.shop_name, order.goods_desc, null, order.status, order.time);
        imageLoader.displayImage(row.imageView, order.img);
        // Orders without an action get no click listener, so tapping their page does nothing.
        if (order.action != null) {
            row.setOnClickListener(v -> HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, order.action));
        }
        container.addView(row);
        return row;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
