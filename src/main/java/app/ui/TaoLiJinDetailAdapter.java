/*
 * Shows gift-money records with two delegates: the TaoLiJinBalanceLogDelegate for balance changes,
 * and an anonymous RecordRowView delegate for TaoLiJinShareBonusItem rows. The two kinds can share
 * one list because each delegate claims only its own ItemType.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.TaoLiJinExchangeDetailBean;

import java.util.List;

/**
 * Gift-money records: balance changes (taolijin_balance_log) and share bonuses
 * (taolijin_share_bonus_log), the latter as a row of kind, time, remark, amount (red when not
 * negative) and status.
 */
public class TaoLiJinDetailAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public TaoLiJinDetailAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new TaoLiJinBalanceLogDelegate(activity));
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.TaoLiJinShareBonusItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                TaoLiJinExchangeDetailBean bean = (TaoLiJinExchangeDetailBean) item.second;
                // price wins when it is non-empty; otherwise amount is shown. For example, price
                // "" and amount "-5.00" gives "-5.00".
                String amount = TextUtils.isEmpty(bean.price) ? bean.amount : bean.price;
                RecordRowView row = (RecordRowView) holder.itemView;
                row.setTexts(bean.type_dis, bean.add_time, bean.remark, amount, bean.status_dis);
                // Only a value starting with "-" is grey (0xff333333). For example, "-5.00" is
                // grey, while "3.20" and a null amount are both red (0xffff3366).
                row.valueView.setTextColor(amount != null && amount.startsWith("-") ? 0xff333333 : 0xffff3366);
            }
        });
    }
}
