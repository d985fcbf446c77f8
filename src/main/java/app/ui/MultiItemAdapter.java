/*
 * Drives an order detail list of (ItemType, data) pairs through two delegates. Goods rows go to
 * OrderGoodsItemDelegate, and rows tagged OrderDetailInfoItemView are built in code as
 * RecordRowView. The pair's first value picks the delegate, and the second is cast to the bean
 * that delegate expects.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.newversion.model.presonalcenter.OrderDetailInfoPageBean;

import java.util.List;

/**
 * Order detail lists: goods rows (OrderDetailGoodsItemView) and the title/value facts of the
 * order (OrderDetailInfoItemView).
 */
public class MultiItemAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public MultiItemAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new OrderGoodsItemDelegate(activity));
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.OrderDetailInfoItemView;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                // Only the first and fourth text slots are filled, with the fact's label and its
                // value; the other slots get null.
                OrderDetailInfoPageBean.TitleValueBean info = (OrderDetailInfoPageBean.TitleValueBean) item.second;
                ((RecordRowView) holder.itemView).setTexts(info.text, null, null, info.value, null);
            }
        });
    }
}
