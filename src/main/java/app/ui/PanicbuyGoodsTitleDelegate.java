package app.ui;

import android.util.Pair;
import android.view.View;

import com.lordelix.R;

//对应 I5
//全网低价抢 的 title
public class PanicbuyGoodsTitleDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    @Override
    public int getLayoutId() {
        return R.layout.I5;
    }

    @Override
    public void bindView(ViewHolder holder, View parent) {

    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemType, Object> item, int pos) {

    }

    /**
     * Matches only SuperRebatePanicbuyGoodsTitleItem. The layout is static, so bindView and
     * convert have nothing to fill.
     */
    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int pos) {
        return item.first == ItemType.SuperRebatePanicbuyGoodsTitleItem;
    }

}
