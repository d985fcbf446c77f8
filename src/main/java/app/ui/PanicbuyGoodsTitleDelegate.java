package app.ui;

import android.util.Pair;
import android.view.View;

import com.lordelix.R;

//对应 I5
//全网低价抢 的 title
public class PanicbuyGoodsTitleDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.I5;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View parent) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int pos) {

    }

    /**
     * Matches only SuperRebatePanicbuyGoodsTitleItem. The layout is static, so
     * onViewHolderCreated and onBindViewHolder have nothing to fill.
     */
    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int pos) {
        return item.first == ItemType.SuperRebatePanicbuyGoodsTitleItem;
    }

}
