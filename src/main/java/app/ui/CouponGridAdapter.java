package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.mallRebate.CuponBean;

import java.util.ArrayList;

/**
 * The coupon grid of a mall page: one cell per coupon with its amount (or title), description and
 * expiry. The page handles taps.
 */
public class CouponGridAdapter extends BaseListAdapter {

    public CouponGridAdapter(Activity activity, ArrayList<CuponBean> coupons) {
        super(activity, coupons == null ? new ArrayList<CuponBean>() : coupons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordRowView cell = convertView instanceof RecordRowView ? (RecordRowView) convertView : new RecordRowView(context);
        CuponBean coupon = (CuponBean) getItem(position);
        String amount = TextUtils.isEmpty(coupon.coupon_price) ? coupon.title : coupon.coupon_price;
        cell.setTexts(amount, coupon.content, coupon.expire_info, null, null);
        cell.titleView.setTextColor(0xfffb4f4d);
        return cell;
    }
}
