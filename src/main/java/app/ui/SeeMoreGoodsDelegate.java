package app.ui;

import android.util.Pair;
import android.view.View;

import com.lordelix.R;

//对应 V4 / U4
public class SeeMoreGoodsDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    public boolean compact;

    public SeeMoreGoodsDelegate(boolean compact) {
        this.compact = compact;
    }


    /**
     * The layout follows compact at the moment getItemLayoutId is called: V4 when true, U4 otherwise.
     */
    @Override
    public int getItemLayoutId() {
        if (compact) {
            return R.layout.V4;
        } else {
            return R.layout.U4;
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View parent) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int pos) {

    }

    /**
     * Matches only CommonSeeMoreGoods. The layouts are static, so onViewHolderCreated and onBindViewHolder stay empty.
     */
    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int pos) {
        return item.first == ItemType.CommonSeeMoreGoods;
    }
}
