package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    private final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public GiftListAdapter(Activity activity, ArrayList<GiftBean> items) {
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
        final GiftBean gift = (GiftBean) items.get(position);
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
        holder.exchanged.setText(TextUtils.isEmpty(gift.exchanged_num) ? "" : "已兑换 " + gift.exchanged_num);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ToExchangeGiftActivity.class);
            intent.putExtra("id", gift.id);
            activity.startActivity(intent);
        });
        return view;
    }

    class ViewHolder {
        ImageView pic;
        TextView title, price, exchanged;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 10);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            pic = new ImageView(activity);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DensityUtil.dipToPx(activity, 80);
            row.addView(pic, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            title = new TextView(activity);
            title.setMaxLines(2);
            price = new TextView(activity);
            price.setTextColor(0xFFF7913F);
            exchanged = new TextView(activity);
            exchanged.setTextColor(0xFF999999);
            texts.addView(title);
            texts.addView(price);
            texts.addView(exchanged);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return row;
        }
    }
}
