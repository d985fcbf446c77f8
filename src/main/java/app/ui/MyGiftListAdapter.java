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

import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.kt.activity.GiftExchangeSuccessActivity;
import com.lordelix.model.exchangeGift.MyGiftBean;

import java.util.ArrayList;

/**
 * The user's exchanged gifts (my_gifts): picture, title, count, date and status. A row opens
 * the record's detail (my_gifts_show) in the exchange result page, as seen from "my gifts".
 */
public class MyGiftListAdapter extends BaseListAdapter {

    private final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public MyGiftListAdapter(Activity activity, ArrayList<MyGiftBean> items) {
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
        final MyGiftBean gift = (MyGiftBean) items.get(position);
        imageLoader.displayImage(holder.pic, gift.img);
        holder.title.setText(gift.title);
        holder.count.setText(TextUtils.isEmpty(gift.exchange_count) ? "" : "x" + gift.exchange_count);
        holder.time.setText(gift.add_time);
        holder.status.setText(TextUtils.isEmpty(gift.status_desc) ? gift.status : gift.status_desc);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(activity, GiftExchangeSuccessActivity.class);
            intent.putExtra("id", gift.exchange_id);
            intent.putExtra("fromMyGift", true);
            activity.startActivity(intent);
        });
        return view;
    }

    class ViewHolder {
        ImageView pic;
        TextView title, count, time, status;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 10);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            pic = new ImageView(activity);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DensityUtil.dipToPx(activity, 70);
            row.addView(pic, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            title = new TextView(activity);
            title.setMaxLines(2);
            count = new TextView(activity);
            time = new TextView(activity);
            time.setTextColor(0xFF999999);
            texts.addView(title);
            texts.addView(count);
            texts.addView(time);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            status = new TextView(activity);
            status.setTextColor(0xFFF7913F);
            row.addView(status);
            return row;
        }
    }
}
