package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lordelix.kt.activity.GiftExchangeSuccessActivity;
import com.lordelix.model.exchangeGift.MyGiftBean;

import java.util.ArrayList;

/**
 * The user's exchanged gifts (my_gifts): picture, title, count, date and status. A row opens
 * the record's detail (my_gifts_show) in the exchange result page, as seen from "my gifts".
 */
public class MyGiftListAdapter extends GiftListAdapter {

    public MyGiftListAdapter(Activity activity, ArrayList<MyGiftBean> items) {
        super(activity, items);
    }

    @Override
    protected Intent bind(ViewHolder holder, int position) {
        MyGiftBean gift = (MyGiftBean) items.get(position);
        imageLoader.displayImage(holder.pic, gift.img);
        holder.title.setText(gift.title);
        holder.price.setText(TextUtils.isEmpty(gift.exchange_count) ? "" : "x" + gift.exchange_count);
        holder.time.setText(gift.add_time);
        holder.status.setText(TextUtils.isEmpty(gift.status_desc) ? gift.status : gift.status_desc);
        Intent intent = new Intent(activity, GiftExchangeSuccessActivity.class);
        intent.putExtra("id", gift.exchange_id);
        intent.putExtra("fromMyGift", true);
        return intent;
    }
}
