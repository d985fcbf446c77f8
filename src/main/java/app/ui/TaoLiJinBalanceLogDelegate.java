/*
 * List item delegate for TaoLiJinBalanceLogItem rows. It inflates one layout, rounds a container
 * once per holder, and binds the text fields of a TaoLiJinExchangeDetailBean, coloring the price
 * by its sign. acceptNewPrice posts an item id to a member service endpoint and, on success, sends
 * two refresh broadcasts through the stored Context.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.model.TaoLiJinExchangeDetailBean;

import java.util.HashMap;

public class TaoLiJinBalanceLogDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    /**
     * Used for posting and for broadcasts; acceptNewPrice casts it to LoadingDialogView, so it
     * must also be of that type.
     */
    public Context context;

    public TaoLiJinBalanceLogDelegate(Context context) {
        this.context = context;
    }

    /**
     *
     * 对应 M5
     * */
    @Override
    public int getItemLayoutId() {
        return R.layout.M5;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View parent) {
        RoundLayout roundLayout = (RoundLayout)holder.getView(R.id.Sa);
        // Applied once per holder in onViewHolderCreated, not on every rebind in onBindViewHolder.
        roundLayout.setRoundLayoutRadius(20.0F);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, final int pos) {
        // The pair's second element must be a TaoLiJinExchangeDetailBean, because isForViewType
        // checks only the first element.
        final TaoLiJinExchangeDetailBean bean = (TaoLiJinExchangeDetailBean)item.second;

        holder.setText(R.id.sv, bean.add_time);
        holder.setText(R.id.Hv, bean.type_dis);
        holder.setText(R.id.n4, bean.remark);
        holder.setText(R.id.Me, bean.price);

        // A null or empty price leaves the text color as it was.
        if (!TextUtils.isEmpty(bean.price)) {
            // A leading minus selects #333333 and anything else selects #FF3366; for example "-5"
            // is shown in #333333 and "5" in #FF3366.
            holder.setTextColor(R.id.Me, Color.parseColor(bean.price.startsWith("-") ? "#333333" : "#FF3366"));
        }



        holder.setText(R.id.dp, bean.amount);

    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int pos) {
        return item.first == ItemType.TaoLiJinBalanceLogItem;
    }

    public final void acceptNewPrice(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The context is cast when the callback is created, before the request is sent, so a
        // context of another type fails there.
        HttpHelper.post(context, Constant.getMemberServiceUrl() + "taolijin_user_accept_new_price", new JsonCallback((LoadingDialogView) context) {

            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                // Both broadcasts are sent only on success, after the base callback has run.
                context.sendBroadcast(new Intent("com.lordelix.action.ACTION_TAOLIJIN_EXCHANG_DETAIL_REFRESH"));

                context.sendBroadcast(new Intent("com.mctower.action.ACTION_TAOLIJIN_REFRESH_MONEY"));
            }

        }, map);
    }


}
