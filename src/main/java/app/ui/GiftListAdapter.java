package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordelix.R;
import com.lordelix.activity.exchangeGift.ToExchangeGiftActivity;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.exchangeGift.GiftBean;

import java.util.ArrayList;

/**
 * The gifts of one gift type (gifts_list / gifts_can_exchange_list): picture, title, the prices
 * in score, rebate and jifenbao, and how many were exchanged. A row opens the exchange page of
 * its gift, as a gift_detail link does.
 */
public class GiftListAdapter extends BaseListAdapter {

    protected final Activity activity;
    protected final ImageLoader3 imageLoader = new ImageLoader3();

    public GiftListAdapter(Activity activity, ArrayList<? extends Object> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.z4, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Intent intent = bind(holder, position);
        view.setOnClickListener(v -> activity.startActivity(intent));
        return view;
    }

    /**
     * Fills the row of the item at position; returns the page a tap on the row opens.
     */
    protected Intent bind(ViewHolder holder, int position) {
        GiftBean gift = (GiftBean) items.get(position);
        imageLoader.displayImage(holder.pic, gift.img);
        holder.title.setText(gift.title);
        StringBuilder prices = new StringBuilder();
        if (!TextUtils.isEmpty(gift.score)) {
            prices.append(activity.getString(R.string.tab_score)).append(" ").append(gift.score);
        }
        if (!TextUtils.isEmpty(gift.price)) {
            prices.append(prices.length() > 0 ? " / " : "").append(activity.getString(R.string.tab_rebate)).append(" ").append(gift.price);
        }
        if (!TextUtils.isEmpty(gift.jifenbao)) {
            prices.append(prices.length() > 0 ? " / " : "").append(activity.getString(R.string.tab_jifenbao)).append(" ").append(gift.jifenbao);
        }
        holder.price.setText(prices);
        holder.time.setText(TextUtils.isEmpty(gift.exchanged_num) ? "" : activity.getString(R.string.gift_exchanged_num, gift.exchanged_num));
        Intent intent = new Intent(activity, ToExchangeGiftActivity.class);
        intent.putExtra("id", gift.id);
        return intent;
    }

    protected class ViewHolder {
        @ViewInject(R.id.pic)
        public ImageView pic;
        @ViewInject(R.id.title)
        public TextView title;
        @ViewInject(R.id.price)
        public TextView price;
        @ViewInject(R.id.time)
        public TextView time;
        @ViewInject(R.id.status)
        public TextView status;
    }
}
